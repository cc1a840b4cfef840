/*
 * Hands one buffer of share audio, with its length, sample rate and channel count, to native code,
 * and returns the native int result unchecked.
 */
package us.zoom.internal;

public class IZoomVideoSDKShareAudioSender {
    private native static int sendShareAudioImpl(long shareAudioSender, Object buf, int len, int sampleRate, int channels);

    public static int sendShareAudio(long shareAudioSender, Object buf, int len, int sampleRate, int channels) {
        return sendShareAudioImpl(shareAudioSender, buf, len, sampleRate, channels);
    }
}
