/*
 * Adapts native raw-data callbacks to a ZoomVideoSDKRawDataPipeDelegate. Frame planes and metadata
 * are wrapped in a ZoomVideoSDKVideoRawDataImpl and forwarded, and integer status codes are mapped
 * through JNIMappingHelper first. A null delegate turns both callbacks into no-ops. The native
 * methods create and release a native counterpart identified by a long handle.
 */
package us.zoom.internal;

import java.nio.ByteBuffer;

import us.zoom.sdk.ZoomVideoSDKRawDataPipeDelegate;

public class RawDataPipeDelegateJNI {

    private ZoomVideoSDKRawDataPipeDelegate delegate;
    public RawDataPipeDelegateJNI(ZoomVideoSDKRawDataPipeDelegate delegate) {
        this.delegate = delegate;
    }
    public void onRawDataFrameReceived(ByteBuffer bufferY, ByteBuffer bufferU, ByteBuffer bufferV, ByteBuffer bufferAlpha, boolean canAddRef,
                                      int width, int height, int rotation, long apsectWidth, long apsectHeight, long timestamp, long stride, long pHandle) {

        if(this.delegate != null){
            ZoomVideoSDKVideoRawDataImpl zoomVideoSDKVideoRawData = new ZoomVideoSDKVideoRawDataImpl(bufferY, bufferU, bufferV, bufferAlpha, canAddRef,
                    width, height, rotation, 0, apsectWidth, apsectHeight, timestamp, stride, pHandle);
            this.delegate.onRawDataFrameReceived(zoomVideoSDKVideoRawData);
        }
    }

    public void onRawDataStatusChanged(int status){
        if(this.delegate != null){
            this.delegate.onRawDataStatusChanged(JNIMappingHelper.mappingRawDataStatus(status));
        }
    }

    public native long createRawdataDelegateImpl();
    public static native void release(long pHandle);

}
