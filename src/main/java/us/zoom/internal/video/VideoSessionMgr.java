/*
 * Singleton Java front end for the native video renderer. Most public methods log, reject a zero
 * renderInfo handle or other invalid arguments, and forward to a private native method. A
 * renderInfo handle comes from createRendererInfo inside createVideoUnit and is released by
 * destroyRendererInfo in destroyVideoUnit; the calls in between pass it through unchanged. The
 * only Java-side state is mIsPreviewing, which startPreviewDevice sets from the native result and
 * stopPreviewDevice clears, so a preview cannot be started twice. The instance is created on the
 * first call to getInstance.
 */
package us.zoom.internal.video;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.zipow.nydus.camera.ZMCameraMgr;

import us.zoom.core.helper.ZMLog;
import us.zoom.internal.IZoomVideoSDK;
import us.zoom.internal.IZoomVideoSDKVideoHelper;
import us.zoom.internal.JNIMappingHelper;
import us.zoom.sdk.ZoomVideoSDK;
import us.zoom.sdk.ZoomVideoSDKVideoHelper;

public class VideoSessionMgr {

    private static final String TAG = "VideoSessionMgr";

    /**
     * Rotation actions as integer codes from 0 to 3.
     */
    public static final int SSB_MC_VIDEO_ROTATION_ACTION_0 = 0;
    public static final int SSB_MC_VIDEO_ROTATION_ACTION_CLOCK90 = 1;
    public static final int SSB_MC_VIDEO_ROTATION_ACTION_CLOCK180 = 2;
    public static final int SSB_MC_VIDEO_ROTATION_ACTION_ANTI_CLOCK90 = 3;

    /**
     * True only after a successful startPreviewDevice and until the next stopPreviewDevice.
     */
    private boolean mIsPreviewing = false;
    private static VideoSessionMgr instance;

    public static VideoSessionMgr getInstance() {
        if (instance == null) {
            instance = new VideoSessionMgr();
        }
        return instance;
    }

    /**
     * Copies the bitmap into an int array of w*h pixels and passes it to native code with the
     * target rectangle and canvas size. Any rejected input, allocation failure or zero native
     * result yields 0. For example, a 100x50 bitmap becomes 5000 ints, laid out row by row.
     */
    public long addPic(long info,int layer,Bitmap mBitmap, int top, int left, int right, int bottom, int width, int height)
    {
        ZMLog.i(TAG, "addPic");
        long start = System.currentTimeMillis();
        if (info == 0) {
            ZMLog.e(TAG, "addPic: invalid renderInfo");
            return 0;
        }
        if (mBitmap == null) {
            ZMLog.e(TAG, "addPic: bmp is null");
            return 0;
        }
        // Only the right and bottom edges are checked against the canvas size; top and left are
        // not validated here.
        if (width < right || height < bottom) {
            ZMLog.e(TAG, "addPic: invalid rect: [%d, %d, %d, %d]", right, bottom, width, height);
            return 0;
        }

        int w = mBitmap.getWidth(), h = mBitmap.getHeight();
        int pixels[] = null;
        try {
            // An OutOfMemoryError for a large bitmap is caught and logged, leaving pixels null, so
            // the method returns 0.
            pixels = new int[w * h];
        } catch (OutOfMemoryError e){
            ZMLog.e(TAG, e, "");
        }
        if (pixels != null) {
            // Offset 0 and stride w read the whole bitmap into a tightly packed array of ARGB
            // ints.
            mBitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        } else {
            return 0;
        }

        long retValue = addPicImpl(info, layer, pixels, w, h, top, left, right, bottom, width, height);

        ZMLog.d(TAG, "addPic, timeUsed=%d", System.currentTimeMillis() - start);
        return retValue;
    }

    public long movePic2(long info, int layer, int top, int left, int right, int bottom) {
        if (info == 0) {
            ZMLog.e(TAG, "movePic2: invalid renderInfo");
            return 0;
        }
        // Edges that are equal pass the check, so left 10 with right 10 is accepted; only inverted
        // edges are rejected.
        if (right < left || bottom < top) {
            ZMLog.e(TAG, "movePic2: invalid rect: [%d, %d, %d, %d]", top, left, right, bottom);
            return 0;
        }
        return movePic2Impl(info, layer, top, left, right, bottom);
    }

    public boolean removePic(long info, int layer) {
        if (info == 0) {
            ZMLog.e(TAG, "removePic: invalid renderInfo");
            return false;
        }
        return removePicImpl(info, layer);
    }

    public void clearRenderer(long info) {
        ZMLog.i(TAG, "clearRenderer: renderInfo=0x%08x", info);
        if (info == 0) {
            ZMLog.e(TAG, "clearRenderer: invalid renderInfo");
            return;
        }

        clearRendererImpl(info);
    }

    public SDKVideoUnit createVideoUnit(boolean isKeyUnit, int glViewWidth, int glViewHeight, RendererUnitInfo unit, int groupIndex) {
        // isKeyUnit and groupIndex go into the native bPreview and previewSurfaceID parameters,
        // followed by the view size and the unit rectangle.
        long renderInfo = createRendererInfo(isKeyUnit, groupIndex, glViewWidth, glViewHeight,
                unit.left, unit.top, unit.width, unit.height);
        ZMLog.i(TAG, "createVideoUnit: renderInfo=0x%08x, viewWidth=%d, viewHeight=%d, unitInfo=[%d, %d, %d, %d], groupIndex=%d isKeyUnit:"+isKeyUnit,
                renderInfo, glViewWidth, glViewHeight, unit.left, unit.top, unit.width, unit.height, groupIndex);
        if (renderInfo != 0) {
            boolean isSuccess = prepareRenderer(renderInfo);
            if (isSuccess) {
                return new SDKVideoUnit(isKeyUnit, renderInfo, unit);
            } else {
                ZMLog.e(TAG, "createVideoUnit: prepareRenderer ret=%b isKeyUnit:"+isKeyUnit, isSuccess);
                // If prepareRenderer fails, the handle is released right away, so a failed
                // creation leaves no native info behind and returns null.
                destroyRendererInfo(renderInfo);
            }
        }
        return null;
    }

    public void destroyVideoUnit(SDKVideoUnit unit) {
        if (unit == null) {
            ZMLog.w(TAG, "destroyVideoUnit: unit is null");
            return;
        }
        long renderInfo = unit.getRendererInfo();
        ZMLog.i(TAG, "destroyVideoUnit: renderInfo=0x%08x", renderInfo);
        // The renderer is destroyed before its info handle is released, the reverse of the
        // creation order.
        destroyRenderer(renderInfo);
        destroyRendererInfo(renderInfo);
    }

    public void drawFrame(long renderInfo) {
        drawFrameImpl(renderInfo);
    }

    public boolean enable180p(boolean bEnable) {
        return enable180pImpl(bEnable);
    }

    public int getVideoTypeByID(long renderInfo) {
        return getVideoTypeByIDImpl(renderInfo);
    }

    public void glViewSizeChanged(long renderInfo, int width, int height) {
        ZMLog.i(TAG, "glViewSizeChanged: renderInfo=0x%08x, width=%d, height=%d", renderInfo, width, height);
        if (renderInfo == 0) {
            ZMLog.e(TAG, "glViewSizeChanged: invalid renderInfo");
            return;
        }

        glViewSizeChangedImpl(renderInfo, width, height);
    }

    public boolean isDeviceSupportHDVideo() {
        return isDeviceSupportHDVideoImpl();
    }

    public boolean isPreviewing() {
        return mIsPreviewing;
    }

    public boolean isSameVideo(long lVideo, long rVideo) {
        return isSameVideoImpl(lVideo, rVideo);
    }

    public boolean isSelectedUser(long renderInfo) {
        return isSelectedUserImpl(renderInfo);
    }

    public boolean isSendingVideo() {
        return isSendingVideoImpl();
    }

    public boolean isVideoStarted() {
        // This is the same query as isSendingVideo.
        return isSendingVideo();
    }

    public boolean querySubStatus(long renderInfo) {
        return querySubStatusImpl(renderInfo);
    }

    public boolean rotateDevice(int rotation, long renderInfo) {
        boolean result = rotateDeviceImpl(rotation, renderInfo);
        ZMLog.e(TAG, "rotateDevice: "+result + ", action: "+rotation+", renderInfo:"+renderInfo);
        return result;
    }

    public boolean setAspectMode(long renderInfo, int aspectMode) {
        ZMLog.i(TAG, "setAspectMode, renderInfo=0x%08x, aspectMode=%d", renderInfo, aspectMode);
        return setAspectModeImpl(renderInfo, aspectMode);
    }

    public void setDefaultFrontCamera() {
        // Nothing happens when no front camera id is found. The current mirror setting is read
        // before the native default-device call and reapplied after it, so switching cameras keeps
        // it. The setting defaults to false when there is no video helper.
        String cameraID = ZMCameraMgr.getFrontCameraId();
        if (!TextUtils.isEmpty(cameraID)) {
            ZoomVideoSDKVideoHelper videoSDKVideoHelper = ZoomVideoSDK.getInstance().getVideoHelper();
            boolean isMyVideoMirror = false;
            if (videoSDKVideoHelper != null) {
                isMyVideoMirror = videoSDKVideoHelper.isMyVideoMirrored();
            }
            setDefaultDeviceImpl(cameraID, isMyVideoMirror);
            if (videoSDKVideoHelper != null){
                videoSDKVideoHelper.mirrorMyVideo(isMyVideoMirror);
            }
        }
    }

    public boolean showActiveVideo(long renderInfo, long userId, int videoRenderIndex) {
        ZMLog.i(TAG, "showActiveVideo: renderInfo=0x%08x, userId=%d, height=%d,isDeviceSupportHDVideo=%s", renderInfo, userId, videoRenderIndex, isDeviceSupportHDVideo());
        return showActiveVideoImpl(renderInfo, userId, videoRenderIndex);
    }

    public boolean showAttendeeVideo(long renderInfo, long userId, int videoRenderIndex, boolean shouldReplace) {
        ZMLog.i(TAG, "showAttendeeVideo: renderInfo=0x%08x", renderInfo);
        if (renderInfo == 0)
            return false;

        boolean result = showAttendeeVideoImpl(renderInfo, userId, videoRenderIndex, shouldReplace);
        if (!result) {
            ZMLog.w(TAG, "showAttendeeVideoImpl: failed");
        }
        return result;
    }

    public boolean startPreviewDevice(long renderInfo, String cameraID) {
        ZMLog.i(TAG, "startPreviewDevice: renderInfo=0x%08x, cameraID=%s", renderInfo, cameraID);
        if (renderInfo == 0)
            return false;
        if (cameraID == null) {
            return false;
        }

        // A second start while previewing returns false without touching the camera.
        if (mIsPreviewing) {
            ZMLog.w(TAG, "startPreviewDevice: is previewing, cannot start again");
            return false;
        }

        // The camera is selected on the SDK video helper before the native preview starts.
        IZoomVideoSDKVideoHelper.selectCamera(IZoomVideoSDK.getVideoHelper(), cameraID);
        // The flag takes the native result, so a failed start leaves the preview marked as
        // stopped.
        mIsPreviewing = startPreviewDeviceImpl(renderInfo, cameraID);
        if (!mIsPreviewing) {
            ZMLog.w(TAG, "startPreviewDevice: failed");
        } else {
            // Rotate preview video to show more correctly
            rotateDevice(JNIMappingHelper.getRotateMyVideoAction(), renderInfo);
        }
        return mIsPreviewing;
    }




    public boolean stopPreviewDevice(long renderInfo) {
        ZMLog.i(TAG, "stopPreviewDevice: renderInfo=0x%08x", renderInfo);
        // When no preview is active, the call falls back to stopShowVideo for the same handle.
        if (mIsPreviewing == false) {
            ZMLog.w(TAG, "stopPreviewDevice: is not previewing, call stopShowVideo instead");
            return stopShowVideo(renderInfo);
        }
        boolean result = stopPreviewDeviceImpl(renderInfo);
        if (!result) {
            ZMLog.w(TAG, "stopPreviewDeviceImpl: failed");
        }
        // The flag is cleared even when the native stop fails, so a later startPreviewDevice is
        // allowed.
        mIsPreviewing = false;
        return result;
    }

    public boolean stopShowVideo(long renderInfo) {
        ZMLog.i(TAG, "stopShowVideo: renderInfo=0x%08x", renderInfo);
        if (renderInfo == 0)
            return false;
        // The second argument is always false here.
        boolean result = stopShowVideoImpl(renderInfo, false);
        if (!result) {
            ZMLog.w(TAG, "stopShowVideo: failed");
        }
        return result;
    }

    public void updateUnitLayout(long renderInfo, int glViewWidth, int glViewHeight, RendererUnitInfo unit) {
        ZMLog.i(TAG, "updateUnitLayout");
        // Only a null unit is rejected; unlike most methods here, a zero renderInfo is passed
        // through.
        if (unit == null) {
            ZMLog.w(TAG, "updateUnitLayout: unit is null.");
            return;
        }
        updateRendererInfo(renderInfo, glViewWidth, glViewHeight, unit.left, unit.top, unit.width, unit.height);
    }

    /**
     *
     * Begin Native Method
     */

    private native long addPicImpl(long info, int layer, int [] bitmap, int bmpWidth, int bmpHeight,
                                   int top, int left, int right, int bottom, int width, int height);

    private native long movePicImpl(long info, int layer, long pic, int bmpWidth, int bmpHeight,
                                    int top, int left, int right, int bottom, int width, int height);

    private native long movePic2Impl(long info, int layer, int top, int left, int right, int bottom);

    private native boolean removePicImpl(long info, int layer);

    private native void clearRendererImpl(long info);

    /**
     * The view size comes first, then the unit's left, top, width and height within that view.
     */
    private native long createRendererInfo(boolean bPreview, int previewSurfaceID, int width, int height, int left, int top, int unitWidth, int unitHeight);

    private native boolean prepareRenderer(long renderInfo);

    private native boolean destroyRenderer(long renderInfo);

    private native boolean drawFrameImpl(long renderInfo);

    private native boolean destroyRendererInfo (long renderInfo);

    private native boolean enable180pImpl(boolean isEnable);

    private native String getDefaultDeviceImpl();

    private native int getVideoTypeByIDImpl(long renderInfo);

    private native void glViewSizeChangedImpl(long renderInfo, int width, int height);

    private native boolean isDeviceSupportHDVideoImpl();

    private native boolean isSameVideoImpl(long lVideo, long rVideo);

    private native boolean isSendingVideoImpl();

    private native boolean isSelectedUserImpl(long renderInfo);

    private native boolean querySubStatusImpl(long renderInfo);

    private native boolean rotateDeviceImpl(int rotation, long renderInfo);

    private native boolean setAspectModeImpl(long renderInfo, int aspectMode);

    private native void setDefaultDeviceImpl(String cameraId, boolean isMyVideoMirror);

    private native boolean showActiveVideoImpl(long renderInfo, long userId, int height);

    private native boolean showAttendeeVideoImpl(long renderInfo, long userId, int height, boolean replaceActiveUser);

    private native boolean startPreviewDeviceImpl(long renderInfo, String cameraID);

    private native boolean stopPreviewDeviceImpl(long renderInfo);

    private native boolean stopShowVideoImpl(long renderInfo, boolean b);

    private native boolean updateRendererInfo(long renderInfo, int width, int height, int left, int top, int unitWidth, int unitHeight);

    /**
     *
     * End Native Method
     */
}
