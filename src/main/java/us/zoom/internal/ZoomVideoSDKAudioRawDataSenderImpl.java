/*
 * Forwards outgoing audio through the native sender handle given at construction, passing the
 * data, its length and the sample rate unchanged.
 */
package us.zoom.internal;

import java.nio.ByteBuffer;

import us.zoom.sdk.ZoomVideoSDKAudioChannel;
import us.zoom.sdk.ZoomVideoSDKAudioRawDataSender;

public class ZoomVideoSDKAudioRawDataSenderImpl implements ZoomVideoSDKAudioRawDataSender {
    private long nativeHandle;

    public ZoomVideoSDKAudioRawDataSenderImpl(long nativeHandle) {
        this.nativeHandle = nativeHandle;
    }

    @Override
    public int send(ByteBuffer data, int dataLength, int sampleRate) {
        // The channel is always the ordinal of the mono constant, so callers cannot choose another
        // layout here.
        return IZoomVideoSDKAudioSender.send(nativeHandle, data, dataLength, sampleRate,
                ZoomVideoSDKAudioChannel.ZoomVideoSDKAudioChannel_Mono.ordinal());
    }
}
