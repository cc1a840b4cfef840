/*
 * Static entry points that pass a receive-file handle, plus a target path for startReceive,
 * straight to the matching private native methods and return their int or long result unchanged.
 */
package us.zoom.internal;

public class ZoomVideoSDKReceiveFileJNI {

    public static int cancelReceive(long handle) {
        return cancelReceiveImpl(handle);
    }


    public static long getSender(long handle) {
        return getSenderImpl(handle);
    }


    public static int startReceive(long handle, String path) {
        return startReceiveImpl(handle, path);
    }


    private native static int cancelReceiveImpl(long handle);
    private native static long getSenderImpl(long handle);
    private native static int startReceiveImpl(long handle, String path);
}
