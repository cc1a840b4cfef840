/*
 * Static entry points for the SDK as a whole: each public method forwards its arguments to a
 * private native counterpart and returns that result unchanged, with no checks, state or
 * conversion on the Java side. Listener and event registration, the per-feature helper getters,
 * session lifecycle calls and log export all follow this one pattern, so neither call order nor
 * handle validity is enforced here.
 */
package us.zoom.internal;

public class IZoomVideoSDK {
    /**
     * Takes a raw long handle and passes it on unchecked, so a zero handle reaches the native call
     * as is.
     */
    public static void setInternalEvent(long eventHandle) {
        setInternalEventImpl(eventHandle);
    }
    /**
     * Adding and removing take the handle by value only, and the Java side keeps no record of
     * registered listeners.
     */
    public static void addListener(long listenerHandle) {
        addListenerImpl(listenerHandle);
    }
    public static void removeListener(long listenerHandle) {
        removeListenerImpl(listenerHandle);
    }
    /**
     * Each helper getter returns a raw long, the form in which the static wrapper classes of this
     * package take their first argument; no Java object is built around it here.
     */
    public static long getAudioHelper() {
        return getAudioHelperImpl();
    }
    public static long getAudioSettingHelper() {
        return getAudioSettingHelperImpl();
    }
    public static long getVideoHelper() {
        return getVideoHelperImpl();
    }
    public static long getVideoSettingHelper() {
        return getVideoSettingHelperImpl();
    }
    public static long getShareHelper() {
        return getShareHelperImpl();
    }
    public static long getShareSettingHelper() {
        return getShareSettingHelperImpl();
    }
    public static long getUserHelper() {
        return getUserHelperImpl();
    }
    public static long getSessionInfo() {
        return getSessionInfoImpl();
    }
    public static long getLiveTranscriptionHelper() {
        return getLiveTranscriptionHelperImpl();
    }
    public static long getRecordingHelper() {
        return getRecordingHelperImpl();
    }
    public static long getChatHelper() {
        return getChatHelperImpl();
    }
    public static long getCmdChannel() {
        return getCmdChannelImpl();
    }
    public static long getPhoneHelper() {
        return getPhoneHelperImpl();
    }
    public static long getLiveStreamHelper() {
        return getLiveStreamHelperImpl();
    }
    public static long getAudioDeviceTestHelper() {
        return getAudioDeviceTestHelperImpl();
    }
    public static long getCRCHelper() {
        return getCRCHelperImpl();
    }
    public static long getInternalHelper() {
        return getInternalHelperImpl();
    }
    public static long getNetworkConnectionHelper() {
        return getNetworkConnectionHelperImpl();
    }
    /**
     * Settings and session context are passed as plain Object, so their type is not checked at
     * compile time; the int result is the native call's return unchanged.
     */
    public static int initialize(Object initParams) {
        return initializeImpl(initParams);
    }
    /**
     * Unlike initialize, the result is a long rather than an int.
     */
    public static long joinSession(Object sessionContext) {
        return joinSessionImpl(sessionContext);
    }
    public static int leaveSession(boolean end) {
        return leaveSessionImpl(end);
    }
    public static int cleanup() {
        return cleanupImpl();
    }
    public static String getSDKVersion() {
        return getSDKVersionImpl();
    }
    public static boolean isInSession() {
        return isInSessionImpl();
    }
    public static int cleanAllExportedLogs() {
        return cleanAllExportedLogsImpl();
    }
    /**
     * The exported log arrives as whatever String the native call returns; no Java code here
     * writes or reads a file.
     */
    public static String exportLog() {
        return exportLogImpl();
    }
    /**
     * Each native method must be bound by a loaded native library; calling any wrapper before that
     * throws UnsatisfiedLinkError.
     */
    private static native void setInternalEventImpl(long eventHandle);
    private static native void addListenerImpl(long listenerHandle);
    private static native void removeListenerImpl(long listenerHandle);
    private static native long getAudioHelperImpl();
    private static native long getAudioSettingHelperImpl();
    private static native long getVideoHelperImpl();
    private static native long getVideoSettingHelperImpl();
    private static native long getShareHelperImpl();
    private static native long getShareSettingHelperImpl();
    private static native long getUserHelperImpl();
    private static native long getSessionInfoImpl();
    private static native long getLiveTranscriptionHelperImpl();
    private static native long getRecordingHelperImpl();
    private static native long getChatHelperImpl();
    private static native long getCmdChannelImpl();
    private static native long getPhoneHelperImpl();
    private static native long getCRCHelperImpl();
    private static native long getInternalHelperImpl();
    private static native long getLiveStreamHelperImpl();
    private static native long getAudioDeviceTestHelperImpl();
    private static native long getNetworkConnectionHelperImpl();
    private static native int initializeImpl(Object initParams);
    private static native long joinSessionImpl(Object sessionContext);
    private static native int leaveSessionImpl(boolean end);
    private static native int cleanupImpl();
    private static native String getSDKVersionImpl();
    private static native boolean isInSessionImpl();
    private static native int cleanAllExportedLogsImpl();
    private static native String exportLogImpl();

}
