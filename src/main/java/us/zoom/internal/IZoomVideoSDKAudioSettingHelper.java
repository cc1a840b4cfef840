/*
 * Static wrappers for two microphone settings, automatic adjustment and original input, each with
 * a setter taking a boolean and a matching getter.
 */
package us.zoom.internal;

public class IZoomVideoSDKAudioSettingHelper {
    public static int enableAutoAdjustMic(long handle,boolean enable) {
        return enableAutoAdjustMicImpl(handle, enable);
    }
    public static int enableMicOriginalInput(long handle,boolean enable) {
        return enableMicOriginalInputImpl(handle, enable);
    }
    /**
     * The getters hand a JNIOutPut to the native call for the setting's state and return that
     * call's int, not the boolean itself.
     */
    public static int isAutoAdjustMicEnable(long handle, JNIOutPut out) {
        return isAutoAdjustMicEnableImpl(handle, out);
    }
    public static int isMicOriginalInputEnable(long handle, JNIOutPut out) {
        return isMicOriginalInputEnableImpl(handle, out);
    }
    private static native int enableAutoAdjustMicImpl(long handle, boolean enable);
    private static native int enableMicOriginalInputImpl(long handle, boolean enable);
    private static native int isAutoAdjustMicEnableImpl(long handle, JNIOutPut out);
    private static native int isMicOriginalInputEnableImpl(long handle, JNIOutPut out);
}
