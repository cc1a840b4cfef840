/*
 * Reads one speaker device's ID, its name and whether it is the selected device from a native
 * handle, forwarding each call unchanged to its private native method.
 */
package us.zoom.internal;

public class IZoomVideoSDKSpeakerDevice {
    private native static String getDeviceIdImpl(long speakerHandle);

    private native static String getDeviceNameImpl(long speakerHandle);

    private native static boolean isSelectedDeviceImpl(long speakerHandle);

    public static String getDeviceId(long speakerHandle) {
        return getDeviceIdImpl(speakerHandle);
    }

    public static String getDeviceName(long speakerHandle) {
        return getDeviceNameImpl(speakerHandle);
    }

    public static boolean isSelectedDevice(long speakerHandle) {
        return isSelectedDeviceImpl(speakerHandle);
    }
}
