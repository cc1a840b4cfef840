/*
 * Connects a native virtual speaker to a Java ZoomVideoSDKVirtualAudioSpeaker listener. The native
 * side calls the three callbacks with a raw-data handle. Each callback reads that handle's buffer,
 * length, sample rate and channel count through AudioRawData's static accessors and wraps them in
 * a ZoomVideoSDKAudioRawDataImpl. It then passes that object on, but only when a listener is set.
 * The handle from the constructor goes to native registration through getNativeHandle and is freed
 * through the static release.
 */
package us.zoom.internal;

import us.zoom.sdk.ZoomVideoSDKVirtualAudioSpeaker;

public class ZoomVideoSDKVirtualAudioSpeakerJNI {
    private ZoomVideoSDKVirtualAudioSpeaker virtualAudioSpeaker = null;
    private long nativeHandle;
    public ZoomVideoSDKVirtualAudioSpeakerJNI(ZoomVideoSDKVirtualAudioSpeaker virtualAudioSpeaker)
    {
        this.virtualAudioSpeaker = virtualAudioSpeaker;
        this.nativeHandle = createVirtualAudioSpeakerImpl();
    }
    public long getNativeHandle() { return this.nativeHandle; }

    /**
     * Mixed audio carries no user, so only the wrapped data is passed on.
     */
    public void onVirtualSpeakerMixedAudioReceived(long rawData)
    {
        if(this.virtualAudioSpeaker != null){
            // The raw handle is kept in the wrapper along with the values read from it, so the
            // wrapper can still reach the native data.
            ZoomVideoSDKAudioRawDataImpl audioRawData= new ZoomVideoSDKAudioRawDataImpl(AudioRawData.getBuffer(rawData),
                    AudioRawData.getBufferLen(rawData),
                    AudioRawData.getSampleRate(rawData),
                    AudioRawData.getChannelNum(rawData),
                    rawData);
            this.virtualAudioSpeaker.onVirtualSpeakerMixedAudioReceived(audioRawData);
        }
    }
    public void onVirtualSpeakerOneWayAudioReceived(long rawData, long user){
        if(this.virtualAudioSpeaker != null){
            ZoomVideoSDKAudioRawDataImpl audioRawData= new ZoomVideoSDKAudioRawDataImpl(AudioRawData.getBuffer(rawData),
                    AudioRawData.getBufferLen(rawData),
                    AudioRawData.getSampleRate(rawData),
                    AudioRawData.getChannelNum(rawData),
                    rawData);
            // The user handle from native code is turned into the SDK user object through
            // JNIMappingHelper before the listener is called.
            this.virtualAudioSpeaker.onVirtualSpeakerOneWayAudioReceived(audioRawData, JNIMappingHelper.getUserByHandle(user));
        }
    }
    public void onVirtualSpeakerShareAudioReceived(long rawData){
        if(this.virtualAudioSpeaker != null){
            ZoomVideoSDKAudioRawDataImpl audioRawData= new ZoomVideoSDKAudioRawDataImpl(AudioRawData.getBuffer(rawData),
                    AudioRawData.getBufferLen(rawData),
                    AudioRawData.getSampleRate(rawData),
                    AudioRawData.getChannelNum(rawData),
                    rawData);
            this.virtualAudioSpeaker.onVirtualSpeakerShareAudioReceived(audioRawData);
        }
    }
    private native long createVirtualAudioSpeakerImpl();
    public native static void release(long nativeHandle);
}
