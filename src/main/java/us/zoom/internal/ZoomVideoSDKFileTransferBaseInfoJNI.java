/*
 * Static wrappers that pass a file-transfer handle unchanged to private native methods and return
 * their results. ZoomVideoSDKFileTransferBaseInfoImpl calls them with its stored handle.
 */
package us.zoom.internal;

public class ZoomVideoSDKFileTransferBaseInfoJNI
{
    public static String getFileName(long nativeHandle)
    {
        return getFileNameImpl(nativeHandle);
    }

    public static long getFileSize(long nativeHandle)
    {
        return getFileSizeImpl(nativeHandle);
    }

    public static FileStatus getStatus(long nativeHandle)
    {
        return getStatusImpl(nativeHandle);
    }

    public static long getTimeStamp(long nativeHandle)
    {
        return getTimeStampImpl(nativeHandle);
    }

    public static boolean isSendToAll(long nativeHandle)
    {
        return isSendToAllImpl(nativeHandle);
    }

    private static native String getFileNameImpl(long nativeHandle);

    private static native long getFileSizeImpl(long nativeHandle);

    /**
     * ZoomVideoSDKFileTransferBaseInfoImpl.getStatus checks this result for null, and checks its
     * transProgress as well.
     */
    private static native FileStatus getStatusImpl(long nativeHandle);

    private static native long getTimeStampImpl(long nativeHandle);

    private static native boolean isSendToAllImpl(long nativeHandle);
}
