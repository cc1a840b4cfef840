/*
 * Inert annotation factory. Every boolean query returns false and getNewInstance returns null.
 * disableViewerAnnotation returns the fixed code 2001, and every void method does nothing.
 */
package us.zoom.internal;

import android.graphics.Canvas;

import us.zoom.internal.video.SDKVideoRender;
import us.zoom.sdk.ZoomVideoSDKAnnotationHelper;
import us.zoom.sdk.ZoomVideoSDKVideoView;

public class DefaultZoomVideoSDKAnnotationHelperFactory implements IZoomVideoSDKAnnotationHelperFactory {
    @Override
    public void init() {
    }

    @Override
    public boolean isAnnotationEnabled() {
        return false;
    }

    @Override // us.zoom.internal.IZoomVideoSDKAnnotationHelperFactory
    public boolean isViewerAnnotationDisabled() {
        return false;
    }

    @Override
    public void setIsHDPI(boolean isHDPI) {
    }

    @Override // us.zoom.internal.IZoomVideoSDKAnnotationHelperFactory
    public int disableViewerAnnotation(boolean isDisabled) {
        // Ignores isDisabled and returns 2001 without changing any state.
        return 2001;
    }

    @Override
    public ZoomVideoSDKAnnotationHelper getNewInstance(ZoomVideoSDKVideoView zoomVideoSDKVideoView) {
        return null;
    }

    @Override
    public void drawAnnotationToCanvas(Canvas canvas) {
    }

    /**
     * Both overloads answer false for any helper, whether matched by view or by view ID.
     */
    @Override
    public boolean isBindingInstance(ZoomVideoSDKAnnotationHelper zoomVideoSDKAnnotationHelper, ZoomVideoSDKVideoView zoomVideoSDKVideoView) {
        return false;
    }

    @Override // us.zoom.internal.IZoomVideoSDKAnnotationHelperFactory
    public boolean isBindingInstance(ZoomVideoSDKAnnotationHelper zoomVideoSDKAnnotationHelper, long videoViewID) {
        return false;
    }

    @Override
    public void updateVideoViewInfo(ZoomVideoSDKVideoView zoomVideoSDKVideoView, long userNodeID, SDKVideoRender videoRender) {
    }

    @Override
    public void destroyAnnotationView() {
    }

    @Override
    public void resetAnnotationWhenStopShare() {
    }
}
