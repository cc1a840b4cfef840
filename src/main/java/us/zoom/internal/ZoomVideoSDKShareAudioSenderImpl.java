package us.zoom.internal;

import java.nio.ByteBuffer;

import us.zoom.sdk.ZoomVideoSDKAudioChannel;
import us.zoom.sdk.ZoomVideoSDKShareAudioSender;

/**
 * release() sets the handle to 0. Because the field is volatile, threads calling sendShareAudio
 * see the change and return 1 without making the native call.
 */
public class ZoomVideoSDKShareAudioSenderImpl implements ZoomVideoSDKShareAudioSender {

    private volatile long    mNativeHandle;

    public void release() {
        mNativeHandle = 0L;
    }

    public ZoomVideoSDKShareAudioSenderImpl(long nativeHandle) {
        mNativeHandle = nativeHandle;
    }

    @Override
    public int sendShareAudio(ByteBuffer data, int length, int sampleRate, ZoomVideoSDKAudioChannel channel) {
        if (mNativeHandle == 0L) {
            return 1;
        }
        if (channel == null) {
            return 7;
        }
        // The handle may have been released concurrently; it is read once, checked again and that
        // value goes to the native call.
        long nativeHandle = mNativeHandle;
        if (nativeHandle == 0L) {
            return 1;
        }
        // The native side receives channel.ordinal(), so reordering ZoomVideoSDKAudioChannel
        // changes the value sent.
        return IZoomVideoSDKShareAudioSender.sendShareAudio(nativeHandle, data, length, sampleRate, channel.ordinal());
    }


}
