/*
 * Static wrappers that pass a long native handle to matching native methods and return their
 * results unchanged. They cover the buffer, its length, the sample rate and the channel count, as
 * well as the addRef, canAddRef and release calls. No state is kept on the Java side, so every
 * call goes back to native code.
 */
package us.zoom.internal;

import java.nio.ByteBuffer;

public class AudioRawData {
    private static native boolean addRefImpl(long rawData);

    private static native boolean canAddRefImpl(long rawData);

    private static native ByteBuffer getBufferImpl(long rawData);

    private static native int getBufferLenImpl(long rawData);

    private static native int getChannelNumImpl(long rawData);

    private static native int getSampleRateImpl(long rawData);

    private static native int releaseImpl(long rawData);

    public static boolean addRef(long rawData) {
        return addRefImpl(rawData);
    }

    public static boolean canAddRef(long rawData) {
        return canAddRefImpl(rawData);
    }

    public static int release(long rawData) {
        return releaseImpl(rawData);
    }

    public static ByteBuffer getBuffer(long rawData) {
        return getBufferImpl(rawData);
    }

    public static int getBufferLen(long rawData) {
        return getBufferLenImpl(rawData);
    }

    public static int getSampleRate(long rawData) {
        return getSampleRateImpl(rawData);
    }

    public static int getChannelNum(long rawData) {
        return getChannelNumImpl(rawData);
    }
}
