/*
 * Forwards a block of audio data, its length, sample rate and channel value unchanged to the
 * native send call, returning its int.
 */
package us.zoom.internal;

public class IZoomVideoSDKAudioSender {
    public static int send(long handle,Object data, int dataLength, int sampleRate, int channel) {
        return sendImpl(handle,data,dataLength,sampleRate,channel);
    }
    private static native int sendImpl(long handle, Object data, int dataLength, int sampleRate, int channel);
}
