/*
 * Static wrappers for live streaming on a helper handle: starting with stream URL, key and
 * broadcast URL, stopping, and a pre-check. canStartLiveStream returns an int, not a boolean like
 * similar checks elsewhere here.
 */
package us.zoom.internal;

public class IZoomVideoSDKLiveStreamHelper {
    public static int startLiveStream(long handle, String streamUrl,String streamKey,String broadcastUrl) {
        return startLiveStreamImpl(handle, streamUrl,streamKey,broadcastUrl);
    }
    public static int canStartLiveStream(long handle) {
        return canStartLiveStreamImpl(handle);
    }
    public static int stopLiveStream(long handle) {
        return stopLiveStreamImpl(handle);
    }
    private static native int startLiveStreamImpl(long handle, String streamUrl,String streamKey,String broadcastUrl);
    private static native int canStartLiveStreamImpl(long handle);
    private static native int stopLiveStreamImpl(long handle);
}
