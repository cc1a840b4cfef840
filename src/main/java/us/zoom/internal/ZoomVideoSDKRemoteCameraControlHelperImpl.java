/*
 * Forwards remote-camera control requests to IZoomVideoSDKRemoteCameraControlHelper with the
 * handle given at construction, and returns the native int result unchanged. The handle is never
 * cleared in this class, so every call reaches native code with the same value. The pan and zoom
 * methods pass the step argument through without any range check.
 */
package us.zoom.internal;

import us.zoom.sdk.ZoomVideoSDKRemoteCameraControlHelper;

public class ZoomVideoSDKRemoteCameraControlHelperImpl implements ZoomVideoSDKRemoteCameraControlHelper {
    /**
     * Set once in the constructor and never changed afterwards.
     */
    private long nativeHandle;

    public ZoomVideoSDKRemoteCameraControlHelperImpl(long nativeHandle) {
        this.nativeHandle = nativeHandle;
    }

    @Override
    public int giveUpControlRemoteCamera() {
        return IZoomVideoSDKRemoteCameraControlHelper.giveUpControlRemoteCamera(nativeHandle);
    }

    @Override
    public int requestControlRemoteCamera() {
        return IZoomVideoSDKRemoteCameraControlHelper.requestControlRemoteCamera(nativeHandle);
    }

    @Override
    public int turnDown(int step) {
        return IZoomVideoSDKRemoteCameraControlHelper.turnDown(nativeHandle, step);
    }

    @Override
    public int turnLeft(int step) {
        return IZoomVideoSDKRemoteCameraControlHelper.turnLeft(nativeHandle, step);
    }

    @Override
    public int turnRight(int step) {
        return IZoomVideoSDKRemoteCameraControlHelper.turnRight(nativeHandle, step);
    }

    @Override
    public int turnUp(int step) {
        return IZoomVideoSDKRemoteCameraControlHelper.turnUp(nativeHandle, step);
    }

    @Override
    public int zoomIn(int step) {
        return IZoomVideoSDKRemoteCameraControlHelper.zoomIn(nativeHandle, step);
    }

    @Override
    public int zoomOut(int step) {
        return IZoomVideoSDKRemoteCameraControlHelper.zoomOut(nativeHandle, step);
    }
    
}
