/*
 * Tells a native share source that sending started, passing a listener handle with it, or that
 * sending stopped, which needs only the source handle. Neither call returns a result.
 */
package us.zoom.internal;

public class IZoomVideoSDKShareSource {
    private native static void onShareSendStartedImpl(long shareSource, long listener);

    private native static void onShareSendStoppedImpl(long shareSource);

    public static void onShareSendStarted(long shareSource, long listener) {
        onShareSendStartedImpl(shareSource, listener);
    }

    public static void onShareSendStopped(long shareSource) {
        onShareSendStoppedImpl(shareSource);
    }
}
