/*
 * Static wrappers for CRC device calls on a helper handle: checking whether CRC is enabled,
 * placing a call to an address with an int protocol, and cancelling it. Results come straight from
 * the native methods.
 */
package us.zoom.internal;

public class IZoomVideoSDKCRCHelper {
    public static boolean isCRCEnabled(long handle) {
        return isCRCEnabledImpl(handle);
    }
    public static int callCRCDevice(long handle, String address, int protocol) {
        return callCRCDeviceImpl(handle,address,protocol);
    }
    public static int cancelCallCRCDevice(long handle) {
        return cancelCallCRCDeviceImpl(handle);
    }
    private static native boolean isCRCEnabledImpl(long handle);
    private static native int callCRCDeviceImpl(long handle, String address, int protocol);
    private static native int cancelCallCRCDeviceImpl(long handle);
}
