/*
 * Exposes a native user handle. It has string getters for ID, name, custom identity and reference,
 * boolean role and consent queries, volume get and set, and file transfer. Other getters return
 * further values as longs (video pipe, share pipe, remote camera control helper) or as a List of
 * Long. Statistics and audio status come back as JNIOutPut objects returned by native code. Every
 * public method forwards unchanged and stores nothing.
 */
package us.zoom.internal;

import java.util.List;

public class IZoomVideoSDKUser {
    /**
     * The same forAudioCombine flag appears on all three volume methods, and each forwards it
     * unchanged.
     */
    private native static boolean canSetUserVolumeImpl(long user, boolean forAudioCombine);

    /**
     * These getters return a JNIOutPut from native code, unlike the session statistic reads, which
     * take one as an argument and return an int.
     */
    private native static JNIOutPut getAudioStatusImpl(long user);

    private native static String getCustomIdentityImpl(long user);

    private native static List<Long> getMultiCameraStreamListImpl(long user);

    /**
     * The handle getters return plain longs unchecked, so a zero or stale value reaches whatever
     * code receives it next.
     */
    private native static long getRemoteCameraControlHelperImpl(long user);

    private native static long getSharePipeImpl(long user);

    private native static JNIOutPut getShareStatisticInfoImpl(long user);

    private native static String getUserIDImpl(long user);

    private native static String getUserNameImpl(long user);

    private native static String getUserReferenceImpl(long user);

    /**
     * The boolean result and the outVolume object come back separately, so the volume value is
     * carried only by the passed JNIOutPut.
     */
    private native static boolean getUserVolumeImpl(long user, JNIOutPut outVolume, boolean forAudioCombine);

    private native static long getVideoPipeImpl(long user);

    private native static JNIOutPut getVideoStatisticInfoImpl(long user);

    private native static boolean hasIndividualRecordingConsentImpl(long user);

    private native static boolean isHostImpl(long user);

    private native static boolean isManagerImpl(long user);

    private native static boolean isVideoSpotLightedImpl(long user);

    /**
     * The float volume is forwarded with no range check in Java.
     */
    private native static boolean setUserVolumeImpl(long user, float volume, boolean forAudioCombine);

    /**
     * Takes the same path argument as the session-level transferFile, but is keyed by the user
     * handle.
     */
    private native static int transferFileImpl(long user, String filePath);

    public static boolean canSetUserVolume(long user, boolean forAudioCombine) {
        return canSetUserVolumeImpl(user, forAudioCombine);
    }

    public static JNIOutPut getAudioStatus(long user) {
        return getAudioStatusImpl(user);
    }

    public static String getCustomIdentity(long user) {
        return getCustomIdentityImpl(user);
    }

    public static List<Long> getMultiCameraStreamList(long user) {
        return getMultiCameraStreamListImpl(user);
    }

    public static long getRemoteCameraControlHelper(long user) {
        return getRemoteCameraControlHelperImpl(user);
    }

    public static long getSharePipe(long user) {
        return getSharePipeImpl(user);
    }

    public static JNIOutPut getShareStatisticInfo(long user) {
        return getShareStatisticInfoImpl(user);
    }

    public static String getUserID(long user) {
        return getUserIDImpl(user);
    }

    public static String getUserName(long user) {
        return getUserNameImpl(user);
    }

    public static String getUserReference(long user) {
        return getUserReferenceImpl(user);
    }

    public static boolean getUserVolume(long user, JNIOutPut outVolume, boolean forAudioCombine) {
        return getUserVolumeImpl(user, outVolume, forAudioCombine);
    }

    public static long getVideoPipe(long user) {
        return getVideoPipeImpl(user);
    }

    public static JNIOutPut getVideoStatisticInfo(long user) {
        return getVideoStatisticInfoImpl(user);
    }

    public static boolean hasIndividualRecordingConsent(long user) {
        return hasIndividualRecordingConsentImpl(user);
    }

    public static boolean isHost(long user) {
        return isHostImpl(user);
    }

    public static boolean isManager(long user) {
        return isManagerImpl(user);
    }

    public static boolean isVideoSpotLighted(long user) {
        return isVideoSpotLightedImpl(user);
    }

    public static boolean setUserVolume(long user, float volume, boolean forAudioCombine) {
        return setUserVolumeImpl(user, volume, forAudioCombine);
    }

    public static int transferFile(long user, String filePath) {
        return transferFileImpl(user, filePath);
    }
}
