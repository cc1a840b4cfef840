/*
 * Sends externally produced frames into an active share through a native sender handle. After
 * release() zeroes the handle, sendShareFrame returns 1 without reaching native code.
 */
package us.zoom.internal;

import java.nio.ByteBuffer;

import us.zoom.sdk.ExternalSourceDataFormat;
import us.zoom.sdk.ZoomVideoSDKShareSender;

public class ZoomVideoSDKShareSenderImpl implements ZoomVideoSDKShareSender {
    /**
     * Volatile, so a release() on another thread is seen by later reads in sendShareFrame.
     */
    private volatile long mNativeHandle;
    public ZoomVideoSDKShareSenderImpl(long nativeHandle){
        mNativeHandle = nativeHandle;
    }
    public void release(){
        mNativeHandle = 0;
    }
    @Override
    public int sendShareFrame(ByteBuffer dataBuffer, int frameWidth, int frameHeight, int mirrorMode, ExternalSourceDataFormat sourceDataFormat){
        if(mNativeHandle == 0)
            return 1;
        if(sourceDataFormat == null){
            return 7;
        }
        // The handle is read again right before the native call.
        if(mNativeHandle == 0)
            return 1;

        // The format is passed as its enum ordinal, so native code depends on the declaration
        // order of ExternalSourceDataFormat.
        return IZoomVideoSDKShareSender.sendShareFrame(mNativeHandle, dataBuffer, frameWidth, frameHeight, mirrorMode, sourceDataFormat.ordinal());
    }
}
