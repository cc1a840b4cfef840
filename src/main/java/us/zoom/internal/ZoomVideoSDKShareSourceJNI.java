/*
 * Wraps a caller's share source in a native delegate and relays native start and stop events to
 * it. On start, the source gets a sender built by JNIMappingHelper. On stop, that mapping is
 * removed, the source is notified, and the native delegate is freed once.
 */
package us.zoom.internal;

import us.zoom.sdk.ZoomVideoSDKShareSender;
import us.zoom.sdk.ZoomVideoSDKShareSource;

public class ZoomVideoSDKShareSourceJNI {
    public ZoomVideoSDKShareSourceJNI(ZoomVideoSDKShareSource shareSource){
	this.shareSource = shareSource;
	// The native delegate is created here, so getNativeHandle is usable right after construction.
	nativeHandle = createShareSourceDelegateImpl();
    }

    private ZoomVideoSDKShareSource shareSource;

    private long nativeHandle;
    public long getNativeHandle(){
        return nativeHandle;
    }

    public void onShareSendStarted(long shareSenderHandle){
        if(shareSource != null)
        {
            ZoomVideoSDKShareSender shareSender = JNIMappingHelper.createShareSender(shareSource, shareSenderHandle);
            shareSource.onShareSendStarted(shareSender);
        }
    }

    public void onShareSendStopped(){
        if(shareSource != null)
        {
            JNIMappingHelper.removeShareSender(shareSource);
            shareSource.onShareSendStopped();
        }
        if(nativeHandle != 0)
        {
            // Zeroing the handle after release makes a repeated stop skip the native release.
            release(nativeHandle);
            nativeHandle = 0;
        }
    }

    private native long createShareSourceDelegateImpl();

    public static native void release(long handle);
}
