/*
 * Forwards one raw video frame with its size, length, rotation and format to native code through a
 * single static call; nothing is returned or validated in Java.
 */
package us.zoom.internal;

public class IZoomVideoSDKVideoSender {
    private static native void sendVideoFrameImpl(long senderHandle, Object frameBuffer, int width, int height, int frameLength, int rotation, int format);

    public static void sendVideoFrame(long senderHandle, Object frameBuffer, int width, int height, int frameLength, int rotation, int format) {
        sendVideoFrameImpl(senderHandle, frameBuffer, width, height, frameLength, rotation, format);
    }
}
