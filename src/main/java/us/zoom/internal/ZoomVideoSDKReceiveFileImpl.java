/*
 * Wraps a native receive-file handle for the Java API: the constructor registers each instance in
 * a static weak-reference list, and onClean walks that list to set the handle of every instance
 * still reachable to 0 before emptying it. The instance methods forward whatever handle is current
 * to ZoomVideoSDKReceiveFileJNI.
 */
package us.zoom.internal;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import us.zoom.sdk.ZoomVideoSDKReceiveFile;
import us.zoom.sdk.ZoomVideoSDKUser;

public class ZoomVideoSDKReceiveFileImpl extends ZoomVideoSDKFileTransferBaseInfoImpl implements ZoomVideoSDKReceiveFile {
    /**
     * Weak references keep this registry from holding instances alive; onClean skips entries whose
     * instance was already collected.
     */
    private static List<WeakReference<ZoomVideoSDKReceiveFileImpl>> mCachedFiles = new ArrayList<>();

    public static void onClean() {
        for(WeakReference<ZoomVideoSDKReceiveFileImpl> file : mCachedFiles) {
            ZoomVideoSDKFileTransferBaseInfoImpl fileImpl = file.get();
            if (fileImpl != null) {
                fileImpl.nativeHandle = 0L;
            }
        }
        mCachedFiles.clear();
    }

    ZoomVideoSDKReceiveFileImpl(long nativeHandle) {
        super(nativeHandle);
        mCachedFiles.add(new WeakReference<ZoomVideoSDKReceiveFileImpl>(this));
    }

    @Override
    public int cancelReceive() {
        return ZoomVideoSDKReceiveFileJNI.cancelReceive(nativeHandle);
    }

    @Override
    public ZoomVideoSDKUser getSender() {
        long senderHandle = ZoomVideoSDKReceiveFileJNI.getSender(nativeHandle);
        return JNIMappingHelper.getUserByHandle(senderHandle);
    }

    @Override
    public int startReceive(String path) {
        return ZoomVideoSDKReceiveFileJNI.startReceive(nativeHandle, path);
    }
}
