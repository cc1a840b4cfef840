/*
 * Forwards SDK events to a ZoomVideoSDKDelegate and owns a native peer. The constructor stores the
 * delegate and gets nativeHandle from nativeInitImpl, each event method turns raw long handles
 * into SDK objects where needed, and release() hands the handle back to unNativeInitImpl.
 * Annotation start, annotation shutdown and share data size events reach the delegate only when it
 * is a SimpleZoomVideoSDKDelegate, while subscribe failures reach any delegate. After release()
 * the delegate is null, so each event method returns at its null check; isSupportVirtualBackground
 * does not use the delegate and keeps working.
 */
package us.zoom.internal;

import us.zoom.internal.video.SDKVideoRender;
import us.zoom.internal.video.SDKVideoUnitMgr;
import us.zoom.sdk.ZoomVideoSDK;
import us.zoom.sdk.ZoomVideoSDKAnnotationHelper;
import us.zoom.sdk.ZoomVideoSDKDelegate;
import us.zoom.sdk.ZoomVideoSDKShareHelper;
import us.zoom.sdk.ZoomVideoSDKVideoSubscribeFailReason;
import us.zoom.sdk.ZoomVideoSDKVideoView;
import us.zoom.sdk.ZoomVideoSDKVirtualBackgroundHelper;

public class IZoomInternalEventJNI{
    private ZoomVideoSDKDelegate delegate;
    /**
     * Zero once release() has run; getNativeHandle() returns it as is, including that zero.
     */
    private long nativeHandle;
    private static final String TAG = "IZoomInternalEventJNI";
    public IZoomInternalEventJNI(ZoomVideoSDKDelegate delegate) {
        this.delegate = delegate;
        nativeHandle = nativeInitImpl();
    }

    public void annotateStartedUp(boolean is_sender, long annotationHelpHandle) {
        // A null delegate here means release() has run or none was given, and the event is
        // dropped.
        if(delegate == null) {
            return;
        }
        if(delegate instanceof SimpleZoomVideoSDKDelegate) {
            ((SimpleZoomVideoSDKDelegate)delegate).annotateStartedUp(is_sender, annotationHelpHandle);
        }
    }

    public long getNativeHandle() {
        return nativeHandle;
    }

    public boolean isSupportVirtualBackground() {
        ZoomVideoSDKVirtualBackgroundHelper virtualBackgroundHelper = ZoomVideoSDK.getInstance().getVirtualBackgroundHelper();
        // Reports false when the SDK singleton has no virtual background helper, instead of
        // failing.
        if(virtualBackgroundHelper == null) {
            return false;
        }
        return virtualBackgroundHelper.isSupportVirtualBackground();
    }

    public void onAnnotateShutDown(long annotationHelpHandle) {
        if(delegate == null) {
            return;
        }
        if(delegate instanceof SimpleZoomVideoSDKDelegate) {
            ((SimpleZoomVideoSDKDelegate)delegate).onAnnotateShutDown(annotationHelpHandle);
            // Runs after the delegate's shutdown callback. The helper is looked up and unmapped by
            // the same handle, passed to destroyAnnotationHelper when a share helper exists, and
            // then given to onAnnotationHelperCleanUp; with no mapping nothing further happens.
            ZoomVideoSDKAnnotationHelper helper = JNIMappingHelper.removeAnnotationHelpByRenderView(annotationHelpHandle);
            if(helper != null){
                ZoomVideoSDKShareHelper zoomVideoSDKShareHelper = ZoomVideoSDK.getInstance().getShareHelper();
                if(zoomVideoSDKShareHelper != null)
                    zoomVideoSDKShareHelper.destroyAnnotationHelper(helper);
                delegate.onAnnotationHelperCleanUp(helper);
            }
        }
    }

    public void onRawdataSubscribeVideoFail(int streamType, int failReason, int rawDataStreamStatus, long user, long pkWrapperHandle) {
        if (delegate == null) {
            return;
        }
        // With no renderer registered for pkWrapperHandle the view stays null, and the delegate
        // receives a null view.
        SDKVideoRender sdkVideoRender = SDKVideoUnitMgr.getInstance().getVideoRenderByHandle(pkWrapperHandle);
        ZoomVideoSDKVideoView view = null;
        if(sdkVideoRender != null){
            view = sdkVideoRender.getSDKVideoView();
        }
        ZoomVideoSDKVideoSubscribeFailReason reason = JNIMappingHelper.mappingZoomVideoSDKVideoSubscribeFailReason(failReason);
        // stream type 0 is the video canvas, 1 is the share canvas
        if(streamType == 0){
            delegate.onVideoCanvasSubscribeFail(reason, JNIMappingHelper.getUserByHandle(user), view);
        }else if(streamType == 1){
            // Any other streamType falls through without a callback.
            delegate.onShareCanvasSubscribeFail(reason, JNIMappingHelper.getUserByHandle(user), view);
        }
    }

    public void onShareDataSizeChanged(long sizeHandle) {
        if(delegate == null) {
            return;
        }
        if(delegate instanceof SimpleZoomVideoSDKDelegate) {
            ((SimpleZoomVideoSDKDelegate)delegate).onShareDataSizeChanged(sizeHandle);
        }
    }
    private native long nativeInitImpl();

    private native void unNativeInitImpl(long handle);

    public void release() {
        // Calling release() twice passes 0 to unNativeInitImpl the second time.
        unNativeInitImpl(nativeHandle);
        this.nativeHandle = 0;
        this.delegate = null;
    }
}
