/*
 * Exposes a native session handle to Java. Getters return its name, ID, number, password, passcode
 * and host, statistic reads hand a caller-passed JNIOutPut to native code, and transferFile sends
 * a file by path. getMyself and getSessionHost return longs, and isValidUser accepts a user as a
 * long of the same type. Each public method forwards unchanged and stores nothing.
 */
package us.zoom.internal;

import java.util.List;

public class IZoomVideoSDKSession {
    /**
     * The size arrives as a long straight from native code, and the wrapper applies no unit
     * conversion.
     */
    private native static long getMaxTransferFileSizeImpl(long session);

    private native static long getMyselfImpl(long session);

    private native static List<Long> getRemoteUsersImpl(long session);

    /**
     * Each of the three statistic reads returns an int and passes the caller's JNIOutPut object to
     * native code along with the session handle.
     */
    private native static int getSessionAudioStatisticInfoImpl(long session, JNIOutPut audioStatisticInfo);

    private native static long getSessionHostImpl(long session);

    private native static String getSessionHostNameImpl(long session);

    private native static String getSessionIDImpl(long session);

    private native static String getSessionNameImpl(long session);

    private native static long getSessionNumberImpl(long session);

    private native static String getSessionPasswordImpl(long session);

    private native static String getSessionPhonePasscodeImpl(long session);

    private native static int getSessionShareStatisticInfoImpl(long session, JNIOutPut shareStatisticInfo);

    private native static int getSessionVideoStatisticInfoImpl(long session, JNIOutPut videoStatisticInfo);

    /**
     * The whitelist arrives as one String rather than a list, and any splitting is left to
     * callers.
     */
    private native static String getTransferFileTypeWhiteListImpl(long session);

    private native static boolean isFileTransferEnableImpl(long session);

    /**
     * Both arguments are plain longs, so swapping the session and user handles still compiles and
     * only the native side could notice.
     */
    private native static boolean isValidUserImpl(long session, long user);

    /**
     * The path is forwarded as given. This session-level transfer differs from the per-user
     * transferFile only in taking the session handle.
     */
    private native static int transferFileImpl(long session, String filePath);

    public static long getMaxTransferFileSize(long session) {
        return getMaxTransferFileSizeImpl(session);
    }

    public static long getMyself(long session) {
        return getMyselfImpl(session);
    }

    public static List<Long> getRemoteUsers(long session) {
        return getRemoteUsersImpl(session);
    }

    public static int getSessionAudioStatisticInfo(long session, JNIOutPut audioStatisticInfo) {
        return getSessionAudioStatisticInfoImpl(session, audioStatisticInfo);
    }

    public static long getSessionHost(long session) {
        return getSessionHostImpl(session);
    }

    public static String getSessionHostName(long session) {
        return getSessionHostNameImpl(session);
    }

    public static String getSessionID(long session) {
        return getSessionIDImpl(session);
    }

    public static String getSessionName(long session) {
        return getSessionNameImpl(session);
    }

    public static long getSessionNumber(long session) {
        return getSessionNumberImpl(session);
    }

    public static String getSessionPassword(long session) {
        return getSessionPasswordImpl(session);
    }

    public static String getSessionPhonePasscode(long session) {
        return getSessionPhonePasscodeImpl(session);
    }

    public static int getSessionShareStatisticInfo(long session, JNIOutPut shareStatisticInfo) {
        return getSessionShareStatisticInfoImpl(session, shareStatisticInfo);
    }

    public static int getSessionVideoStatisticInfo(long session, JNIOutPut videoStatisticInfo) {
        return getSessionVideoStatisticInfoImpl(session, videoStatisticInfo);
    }

    public static String getTransferFileTypeWhiteList(long session) {
        return getTransferFileTypeWhiteListImpl(session);
    }

    public static boolean isFileTransferEnable(long session) {
        return isFileTransferEnableImpl(session);
    }

    public static boolean isValidUser(long session, long user) {
        return isValidUserImpl(session, user);
    }

    public static int transferFile(long session, String filePath) {
        return transferFileImpl(session, filePath);
    }
}
