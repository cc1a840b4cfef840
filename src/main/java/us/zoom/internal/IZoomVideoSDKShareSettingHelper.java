/*
 * Gets or sets the screen capture mode through a native handle. The getter hands a caller-supplied
 * JNIOutPut to native code and returns an int, and the setter passes the mode as an int.
 */
package us.zoom.internal;

public class IZoomVideoSDKShareSettingHelper {
    private native static int getScreenCaptureModeImpl(long shareSettingHelper, JNIOutPut mode);

    private native static int setScreenCaptureModeImpl(long shareSettingHelper, int mode);

    public static int getScreenCaptureMode(long shareSettingHelper, JNIOutPut mode) {
        return getScreenCaptureModeImpl(shareSettingHelper, mode);
    }

    public static int setScreenCaptureMode(long shareSettingHelper, int mode) {
        return setScreenCaptureModeImpl(shareSettingHelper, mode);
    }
}
