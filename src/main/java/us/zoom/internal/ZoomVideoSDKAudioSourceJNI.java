/*
 * Bridges a share audio source to native code. The constructor creates a native delegate; native
 * code then calls onStartSendAudio with a sender handle, and later onStopSendAudio, which removes
 * the sender mapping and frees the delegate.
 */
package us.zoom.internal;

import us.zoom.sdk.ZoomVideoSDKShareAudioSource;

public class ZoomVideoSDKAudioSourceJNI {
    private ZoomVideoSDKShareAudioSource audioSource;
    private long nativeHandle;

    public ZoomVideoSDKAudioSourceJNI(ZoomVideoSDKShareAudioSource source) {
        this.audioSource = source;
        this.nativeHandle = createShareSourceDelegateImpl();
    }

    public long getNativeHandle() {
        return nativeHandle;
    }

    public void onStartSendAudio(long handle) {
        if (audioSource != null) {
            audioSource.onStartSendAudio(JNIMappingHelper.createAudioSender(audioSource, handle));
        }
    }

    public void onStopSendAudio() {
        if (audioSource != null) {
            JNIMappingHelper.removeAudioSender(audioSource);
            audioSource.onStopSendAudio();
        }
        // Releasing once and then zeroing the handle makes any second stop call skip the native
        // release.
        if (nativeHandle != 0) {
            release(nativeHandle);
            nativeHandle = 0;
        }
    }

    public static native void release(long nativeHandle);
    private native long createShareSourceDelegateImpl();
}
