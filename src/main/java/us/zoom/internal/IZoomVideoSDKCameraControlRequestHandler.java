/*
 * Approves or declines a camera control request named by its handle, returning the native call's
 * int result.
 */
package us.zoom.internal;

public class IZoomVideoSDKCameraControlRequestHandler {
    public static int approve(long handle) {
        return approveImpl(handle);
    }
    public static int decline(long handle) {
        return declineImpl(handle);
    }
    private static native int approveImpl(long handle);
    private static native int declineImpl(long handle);
}
