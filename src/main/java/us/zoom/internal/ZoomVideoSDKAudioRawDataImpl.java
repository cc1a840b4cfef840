/*
 * Wraps one block of raw audio handed over from native code: a byte buffer with its length, sample
 * rate and channel count, plus a native handle. addRef and releaseRef forward the handle's
 * reference count to AudioRawData. Once the native release reports zero or fewer references, the
 * handle is set to 0, and from then on every reference call returns early or returns false.
 */
package us.zoom.internal;

import java.nio.Buffer;
import java.nio.ByteBuffer;

import us.zoom.sdk.ZoomVideoSDKAudioRawData;

public class ZoomVideoSDKAudioRawDataImpl implements ZoomVideoSDKAudioRawData {
    int channelNum;
    ByteBuffer buffer;
    int bufferLen;
    int sampleRate;
    private long nativeHandle;

    public ZoomVideoSDKAudioRawDataImpl(ByteBuffer buffer, int bufferLen, int sampleRate, int channelNum, long nativeHandle) {
        this.buffer = buffer;
        this.bufferLen = bufferLen;
        this.sampleRate = sampleRate;
        this.channelNum = channelNum;
        this.nativeHandle = nativeHandle;
    }

    @Override
    public void addRef() {
        if (nativeHandle == 0) {
            return;
        }
        AudioRawData.addRef(nativeHandle);
    }

    @Override
    public boolean canAddRef() {
        if (nativeHandle == 0) {
            return false;
        }
        return AudioRawData.canAddRef(nativeHandle);
    }

    @Override
    public byte[] getArray() {
        if (buffer == null) {
            return null;
        }
        ((Buffer) buffer).position(0);
        int len = buffer.remaining();
        byte[] bytes = new byte[len];
        buffer.get(bytes, 0, len);
        ((Buffer) buffer).position(0);
        return bytes;
    }

    @Override
    public ByteBuffer getBuffer() {
        return buffer;
    }

    @Override
    public int getBufferLen() {
        return bufferLen;
    }

    @Override
    public int getChannelNum() {
        return channelNum;
    }

    @Override
    public long getNativeHandle() {
        return nativeHandle;
    }

    @Override
    public int getSampleRate() {
        return sampleRate;
    }

    @Override
    public void releaseRef() {
        if (nativeHandle == 0) {
            return;
        }
        if (AudioRawData.release(nativeHandle) <= 0) {
            nativeHandle = 0;
        }
    }
}
