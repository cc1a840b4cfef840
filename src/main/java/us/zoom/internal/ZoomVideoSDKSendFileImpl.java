/*
 * Wraps a native send-file handle: each instance adds a weak reference to itself to a static list
 * on construction, and the static onClean sets the handle of every instance still reachable to 0,
 * then clears the list. cancelSend and getReceiver forward the current handle to
 * ZoomVideoSDKSendFileJNI.
 */
package us.zoom.internal;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import us.zoom.sdk.ZoomVideoSDKSendFile;
import us.zoom.sdk.ZoomVideoSDKUser;

public class ZoomVideoSDKSendFileImpl  extends ZoomVideoSDKFileTransferBaseInfoImpl implements ZoomVideoSDKSendFile{
    private static List<WeakReference<ZoomVideoSDKSendFileImpl>> mCachedFiles = new ArrayList<>();

    public static void onClean() {
        for(WeakReference<ZoomVideoSDKSendFileImpl> file : mCachedFiles) {
            ZoomVideoSDKFileTransferBaseInfoImpl fileImpl = file.get();
            if (fileImpl != null) {
                fileImpl.nativeHandle = 0L;
            }
        }
        mCachedFiles.clear();
    }

    ZoomVideoSDKSendFileImpl(long nativeHandle) {
        super(nativeHandle);
        mCachedFiles.add(new WeakReference<ZoomVideoSDKSendFileImpl>(this));
    }

    @Override
    public int cancelSend() {
        return ZoomVideoSDKSendFileJNI.cancelSend(nativeHandle);
    }

    @Override
    public ZoomVideoSDKUser getReceiver() {
        long receiverHandle = ZoomVideoSDKSendFileJNI.getReceiver(nativeHandle);
        // The receiver handle from native code is turned into a user object by JNIMappingHelper.
        return JNIMappingHelper.getUserByHandle(receiverHandle);
    }
}
