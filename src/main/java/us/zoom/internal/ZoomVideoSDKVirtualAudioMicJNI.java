/*
 * Connects a native virtual microphone to a Java ZoomVideoSDKVirtualAudioMic listener. The
 * constructor creates the native counterpart and keeps its handle, which getNativeHandle exposes
 * and the static release frees. The native side calls the four on* methods, and each one forwards
 * to the listener only when a listener was given.
 */
package us.zoom.internal;

import us.zoom.sdk.ZoomVideoSDKVirtualAudioMic;

public class ZoomVideoSDKVirtualAudioMicJNI {
    private long nativeHandle= 0;
    private ZoomVideoSDKVirtualAudioMic virtualAudioMic = null;
    public ZoomVideoSDKVirtualAudioMicJNI(ZoomVideoSDKVirtualAudioMic virtualAudioMic)
    {
        // The native object is created before the listener is stored, so it exists even when the
        // listener is null.
        this.nativeHandle = createVirtualAudioMicImpl();
        this.virtualAudioMic = virtualAudioMic;
    }


    public long getNativeHandle()
    {
        return this.nativeHandle;
    }

    public void onMicInitialize(long rawAudioSendHandle)
    {
        if(this.virtualAudioMic != null){
            // The raw send handle from native code is wrapped in a sender object, and the listener
            // uses that sender to push audio.
            ZoomVideoSDKAudioRawDataSenderImpl sender= new ZoomVideoSDKAudioRawDataSenderImpl(rawAudioSendHandle);
            this.virtualAudioMic.onMicInitialize(sender);
        }
    }

    public void onMicStartSend()
    {
        if(this.virtualAudioMic != null){
            this.virtualAudioMic.onMicStartSend();
        }
    }

    public void onMicStopSend()
    {
        if(this.virtualAudioMic != null){
            this.virtualAudioMic.onMicStopSend();
        }
    }

    public void onMicUninitialized()
    {
        if(this.virtualAudioMic != null){
            this.virtualAudioMic.onMicUninitialized();
        }
    }

    private native long createVirtualAudioMicImpl();

    public native static void release(long nativeHandle);
}
