/*
 * Wraps a native raw-data pipe handle. The getters report its data type, share status, device
 * name, statistics and video status, and subscribe and unSubscribe attach or detach a delegate
 * that is also passed as a long. Every public method forwards to its private native twin and
 * returns the result untouched.
 */
package us.zoom.internal;

public class IZoomVideoSDKRawDataPipe {
    private native static int getRawdataTypeImpl(long rawDataPipe);

    private native static int getShareStatusImpl(long rawDataPipe);

    private native static String getVideoDeviceNameImpl(long rawDataPipe);

    /**
     * Unlike the session statistic reads, these two getters return a JNIOutPut from native code
     * rather than taking one from the caller.
     */
    private native static JNIOutPut getVideoStatisticInfoImpl(long rawDataPipe);

    private native static JNIOutPut getVideoStatusImpl(long rawDataPipe);

    private native static int subscribeImpl(long rawDataPipe, int pixelFormat, long delegate);

    /**
     * unSubscribe takes only the delegate, so to detach one a caller must pass the same long it
     * earlier gave to subscribe.
     */
    private native static int unSubscribeImpl(long rawDataPipe, long delegate);

    public static int getRawdataType(long rawDataPipe) {
        return getRawdataTypeImpl(rawDataPipe);
    }

    public static int getShareStatus(long rawDataPipe) {
        return getShareStatusImpl(rawDataPipe);
    }

    public static String getVideoDeviceName(long rawDataPipe) {
        return getVideoDeviceNameImpl(rawDataPipe);
    }

    public static JNIOutPut getVideoStatisticInfo(long rawDataPipe) {
        return getVideoStatisticInfoImpl(rawDataPipe);
    }

    public static JNIOutPut getVideoStatus(long rawDataPipe) {
        return getVideoStatusImpl(rawDataPipe);
    }

    public static int subscribe(long rawDataPipe, int pixelFormat, long delegate) {
        return subscribeImpl(rawDataPipe, pixelFormat, delegate);
    }

    public static int unSubscribe(long rawDataPipe, long delegate) {
        return unSubscribeImpl(rawDataPipe, delegate);
    }
}
