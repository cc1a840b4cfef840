/*
 * Reads a camera device's id, name and selected state from its native handle; each getter returns
 * the native value unchanged, with no caching in Java.
 */
package us.zoom.internal;

public class IZoomVideoSDKCameraDevice {
    public static String getDeviceId(long handle) {
        return getDeviceIdImpl(handle);
    }
    public static String getDeviceName(long handle) {
        return getDeviceNameImpl(handle);
    }
    public static boolean isSelectedDevice(long handle) {
        return isSelectedDeviceImpl(handle);
    }
    private static native String getDeviceIdImpl(long handle);
    private static native String getDeviceNameImpl(long handle);
    private static native boolean isSelectedDeviceImpl(long handle);
}
