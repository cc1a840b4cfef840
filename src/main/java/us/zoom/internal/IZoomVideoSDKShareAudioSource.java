/*
 * Tells a native audio source that sending started, passing a listener handle with it, or that
 * sending stopped, which needs only the source handle.
 */
package us.zoom.internal;

public class IZoomVideoSDKShareAudioSource {
    private native static void onStartSendAudioImpl(long audioSource, long listener);

    private native static void onStopSendAudioImpl(long audioSource);

    public static void onStartSendAudio(long audioSource, long listener) {
        onStartSendAudioImpl(audioSource, listener);
    }

    public static void onStopSendAudio(long audioSource) {
        onStopSendAudioImpl(audioSource);
    }
}
