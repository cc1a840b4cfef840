/*
 * Forwards mask and background image paths to native code, with the helper handle as the last
 * argument rather than the first.
 */
package us.zoom.internal;

public class IZoomVideoSDKInternalHelper {
    public static int setVideoMask(String maskPath, String backgroundPath, long handle) {
        return setVideoMaskImpl(maskPath,backgroundPath,handle);
    }
    private static native int setVideoMaskImpl(String maskPath, String backgroundPath, long handle);
}
