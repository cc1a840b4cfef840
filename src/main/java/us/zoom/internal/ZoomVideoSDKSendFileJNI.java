/*
 * Static pass-throughs from a send-file handle to private native methods, returning their results
 * unchanged.
 */
package us.zoom.internal;

public class ZoomVideoSDKSendFileJNI {


    public static int cancelSend(long handle) {
        return cancelSendImpl(handle);
    }


    public static long getReceiver(long handle) {
        return getReceiverImpl(handle);
    }


    private native static int cancelSendImpl(long handle);
    private native static long getReceiverImpl(long handle);
}
