/*
 * Sends one share frame buffer, with its width, height, stride and source format, to native code,
 * and returns the native int result.
 */
package us.zoom.internal;

public class IZoomVideoSDKShareSender {
    private native static int sendShareFrameImpl(long shareSender, Object buffer, int width, int height, int stride, int srcFormat);

    public static int sendShareFrame(long shareSender, Object buffer, int width, int height, int stride, int srcFormat) {
        return sendShareFrameImpl(shareSender, buffer, width, height, stride, srcFormat);
    }
}
