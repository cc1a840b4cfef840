/*
 * Wraps a native annotation handle so callers can draw on shared content, turning SDK enums and
 * Android colors into the numeric codes the native layer takes. Most operations first call
 * isSenderDisableAnnotation, which runs checkHandleValid and isValidHandle. When no share is
 * active, the handle and view are cleared and the operation returns 1, 0 or the None tool without
 * reaching native code. Drawing-side state lives in the SDKAnnotationMgr singleton, which is given
 * the render info, the chosen tool, and start and stop. A delegate registered in the constructor
 * zeroes the handle when the SDK reports annotation cleanup.
 */
package us.zoom.internal;

import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;

import com.zipow.annotate.AnnoToolType;

import us.zoom.internal.video.SDKVideoRender;
import us.zoom.internal.video.SDKVideoUnitMgr;
import us.zoom.sdk.ZoomVideoSDK;
import us.zoom.sdk.ZoomVideoSDKAnnotationClearType;
import us.zoom.sdk.ZoomVideoSDKAnnotationHelper;
import us.zoom.sdk.ZoomVideoSDKAnnotationToolType;
import us.zoom.sdk.ZoomVideoSDKShareHelper;
import us.zoom.sdk.ZoomVideoSDKVideoView;

public class ZoomVideoSDKAnnotationHelperImpl implements ZoomVideoSDKAnnotationHelper{

    /**
     * Holds the view returned by the latest getAnnotationView call; each call replaces it.
     */
    private SDKAnnotationView sdkAnnotationView;

    private static final String TAG = "ZoomVideoSDKAnnotationHelperImpl";

    /**
     * Video view whose render tag supplies the share user ID and the render info; set to null once
     * the share ends or cleanup is reported.
     */
    private ZoomVideoSDKVideoView renderView;

    /**
     * Native annotation handle passed to every IZoomVideoSDKAnnotationHelper call; 0 means no
     * usable handle, and isValidHandle rejects it.
     */
    private long nativeHandle;

    private SDKAnnotationMgr sdkAnnotationMgr;

    /**
     * Bound to the main looper so the delegate can remove itself from the SDK listeners after its
     * callback returns.
     */
    private Handler handler;

    /**
     * Registers the view and this helper against the handle in JNIMappingHelper and subscribes the
     * delegate. The delegate field is already set here because Java runs field initializers before
     * the constructor body. A null view skips the subscribe-user step but is still stored and
     * mapped.
     */
    public ZoomVideoSDKAnnotationHelperImpl(ZoomVideoSDKVideoView view, long nativeHandle){
        sdkAnnotationMgr = SDKAnnotationMgr.getInstance();
        handler = new Handler(Looper.getMainLooper());
        if (view != null) {
            SDKVideoRender videoRender = (SDKVideoRender) view.getTag(SDKVideoRender.KEY_TAG);
            if (videoRender != null) {
                // The render tag identifies whose share is shown, so the manager is pointed at
                // that user before any annotation starts.
                SDKAnnotationMgr.getInstance().setSubscribeShareUserID(videoRender.getUserId());
            }
        }
        renderView = view;
        this.nativeHandle = nativeHandle;
        JNIMappingHelper.addAnnotateionNativeHandle(view,nativeHandle);
        JNIMappingHelper.addAnnotationHelp(this, nativeHandle);
        ZoomVideoSDK.getInstance().addListener(delegate);
    }

    /**
     * Keeps the handle only while a share is in progress in either direction. Otherwise it zeroes
     * the handle and drops the view, so later gated calls stop at isValidHandle instead of using a
     * stale handle.
     */
    private void checkHandleValid() {
        if (ZoomVideoSDK.getInstance().getShareHelper().isSharingOut()
                || ZoomVideoSDK.getInstance().getShareHelper().isOtherSharing()) {
            return;
        }
        nativeHandle = 0;
        renderView = null;
    }

    /**
     * Replaces the handle without touching the view or the mappings made in the constructor.
     */
    public void updateNativeHandle(long nativeHandle) {
        this.nativeHandle = nativeHandle;
    }

    @Override
    public int clear(ZoomVideoSDKAnnotationClearType type) {
        if (isSenderDisableAnnotation()){
            return 1; // no permission
        }
        // The clear type is sent as its enum ordinal, so the enum order must match the native
        // clear codes.
        return IZoomVideoSDKAnnotationHelper.clear(nativeHandle, type.ordinal());
    }

    /**
     * Maps the public tool enum to the drawing tool type handed to SDKAnnotationMgr; enum values
     * without a case fall through to NONE.
     */
    private AnnoToolType getToolType(ZoomVideoSDKAnnotationToolType type) {
        switch (type) {
            case ZoomVideoSDKAnnotationToolType_None:
                return AnnoToolType.ANNO_TOOL_TYPE_NONE;
            case ZoomVideoSDKAnnotationToolType_Pen:
                return AnnoToolType.ANNO_TOOL_TYPE_PEN;
            case ZoomVideoSDKAnnotationToolType_HighLighter:
                return AnnoToolType.ANNO_TOOL_TYPE_HIGHLIGHTER;
            case ZoomVideoSDKAnnotationToolType_AutoLine:
                return AnnoToolType.ANNO_TOOL_TYPE_AUTO_LINE;
            case ZoomVideoSDKAnnotationToolType_AutoRectangle:
                return AnnoToolType.ANNO_TOOL_TYPE_AUTO_RECTANGLE;
            case ZoomVideoSDKAnnotationToolType_AutoEllipse:
                return AnnoToolType.ANNO_TOOL_TYPE_AUTO_ELLIPSE;
            case ZoomVideoSDKAnnotationToolType_AutoArrow:
                return AnnoToolType.ANNO_TOOL_TYPE_AUTO_ARROW1;
            case ZoomVideoSDKAnnotationToolType_AutoRectangleFill:
                return AnnoToolType.ANNO_TOOL_TYPE_AUTO_RECTANGLE_FILL;
            case ZoomVideoSDKAnnotationToolType_AutoEllipseFill:
                return AnnoToolType.ANNO_TOOL_TYPE_AUTO_ELLIPSE_FILL;
            case ZoomVideoSDKAnnotationToolType_SpotLight:
                return AnnoToolType.ANNO_TOOL_TYPE_SPOTLIGHT;
            case ZoomVideoSDKAnnotationToolType_Arrow:
                return AnnoToolType.ANNO_TOOL_TYPE_ARROW;
            case ZoomVideoSDKAnnotationToolType_ERASER:
                return AnnoToolType.ANNO_TOOL_TYPE_ERASER;
            case ZoomVideoSDKAnnotationToolType_Picker:
                return AnnoToolType.ANNO_TOOL_TYPE_PICKER;
            case ZoomVideoSDKAnnotationToolType_AutoRectangleSemiFill:
                return AnnoToolType.ANNO_TOOL_TYPE_AUTO_RECTANGLE_SEMI_FILL;
            case ZoomVideoSDKAnnotationToolType_AutoEllipseSemiFill:
                return AnnoToolType.ANNO_TOOL_TYPE_AUTO_ELLIPSE_SEMI_FILL;
            case ZoomVideoSDKAnnotationToolType_AutoDoubleArrow:
                return AnnoToolType.ANNO_TOOL_TYPE_AUTO_DOUBLE_ARROW;
            case ZoomVideoSDKAnnotationToolType_AutoDiamond:
                return AnnoToolType.ANNO_TOOL_TYPE_AUTO_DIAMOND;
            case ZoomVideoSDKAnnotationToolType_AutoStampArrow:
                return AnnoToolType.ANNO_TOOL_TYPE_AUTO_STAMP_ARROW;
            case ZoomVideoSDKAnnotationToolType_AutoStampCheck:
                return AnnoToolType.ANNO_TOOL_TYPE_AUTO_STAMP_CHECK;
            case ZoomVideoSDKAnnotationToolType_AutoStampX:
                return AnnoToolType.ANNO_TOOL_TYPE_AUTO_STAMP_X;
            case ZoomVideoSDKAnnotationToolType_AutoStampStar:
                return AnnoToolType.ANNO_TOOL_TYPE_AUTO_STAMP_STAR;
            case ZoomVideoSDKAnnotationToolType_AutoStampHeart:
                return AnnoToolType.ANNO_TOOL_TYPE_AUTO_STAMP_HEART;
            case ZoomVideoSDKAnnotationToolType_AutoStampQm:
                return AnnoToolType.ANNO_TOOL_TYPE_AUTO_STAMP_QM;
        }
        return AnnoToolType.ANNO_TOOL_TYPE_NONE;
    }

    /**
     * Maps the public tool enum to the integer tool code for the native layer. Code 12 is never
     * produced, and getToolType(int) must stay its exact inverse: AutoStampQm goes out as 23, and
     * 23 comes back as AutoStampQm.
     */
    private int getToolTypeWrapper(ZoomVideoSDKAnnotationToolType type) {
        switch (type) {
            case ZoomVideoSDKAnnotationToolType_None:
                return 0;
            case ZoomVideoSDKAnnotationToolType_Pen:
                return 1;
            case ZoomVideoSDKAnnotationToolType_HighLighter:
                return 2;
            case ZoomVideoSDKAnnotationToolType_AutoLine:
                return 3;
            case ZoomVideoSDKAnnotationToolType_AutoRectangle:
                return 4;
            case ZoomVideoSDKAnnotationToolType_AutoEllipse:
                return 5;
            case ZoomVideoSDKAnnotationToolType_AutoArrow:
                return 6;
            case ZoomVideoSDKAnnotationToolType_AutoRectangleFill:
                return 7;
            case ZoomVideoSDKAnnotationToolType_AutoEllipseFill:
                return 8;
            case ZoomVideoSDKAnnotationToolType_SpotLight:
                return 9;
            case ZoomVideoSDKAnnotationToolType_Arrow:
                return 10;
            case ZoomVideoSDKAnnotationToolType_ERASER:
                return 11;
            case ZoomVideoSDKAnnotationToolType_Picker:
                return 13;
            case ZoomVideoSDKAnnotationToolType_AutoRectangleSemiFill:
                return 14;
            case ZoomVideoSDKAnnotationToolType_AutoEllipseSemiFill:
                return 15;
            case ZoomVideoSDKAnnotationToolType_AutoDoubleArrow:
                return 16;
            case ZoomVideoSDKAnnotationToolType_AutoDiamond:
                return 17;
            case ZoomVideoSDKAnnotationToolType_AutoStampArrow:
                return 18;
            case ZoomVideoSDKAnnotationToolType_AutoStampCheck:
                return 19;
            case ZoomVideoSDKAnnotationToolType_AutoStampX:
                return 20;
            case ZoomVideoSDKAnnotationToolType_AutoStampStar:
                return 21;
            case ZoomVideoSDKAnnotationToolType_AutoStampHeart:
                return 22;
            case ZoomVideoSDKAnnotationToolType_AutoStampQm:
                return 23;
        }
        return 0;
    }

    @Override
    public View getAnnotationView() {
        // A new view is built from the current render info on each call; with no view or render
        // tag the info is 0.
        sdkAnnotationView = SDKAnnotationMgr.getInstance().createAnnotationView(getShareRenderInfo());
        return sdkAnnotationView;
    }

    public ZoomVideoSDKVideoView getRenderView() {
        return renderView;
    }

    /**
     * Returns 0 when there is no view or its render tag is missing; otherwise asks SDKVideoUnitMgr
     * for the share render info of that render.
     */
    public long getShareRenderInfo() {
        if (renderView == null) {
            return 0L;
        }
        SDKVideoRender render = (SDKVideoRender) renderView.getTag(SDKVideoRender.KEY_TAG);
        if (render == null) {
            return 0L;
        }
        return SDKVideoUnitMgr.getInstance().getShareRenderInfo(render);
    }

    @Override
    public int getToolColor() {
        if (isSenderDisableAnnotation()){
            return 0;
        }
        JNIOutPut jniOutPut = new JNIOutPut();
        // A nonzero native status and a stored color of 0 both yield 0.
        if (IZoomVideoSDKAnnotationHelper.getToolColor(nativeHandle, jniOutPut) != 0) {
            return 0;
        }
        long color = jniOutPut.color;
        if (color == 0) {
            return 0;
        }
        // The native value holds red in the low byte, green in the next and blue in the third, the
        // reverse of Android's layout. For example, native 0x000000FF gives r=255, g=0, b=0 and
        // returns opaque red 0xFFFF0000. Any native alpha byte is dropped and alpha is forced to
        // 255.
        long r = color & 0x000000ff;
        long g = (color & 0x0000ff00) >> 8;
        long b = (color & 0x00ff0000) >> 16;
        return Color.argb(255, (int) r, (int) g, (int) b);
    }

    @Override
    public long getToolWidth() {
        if (isSenderDisableAnnotation()){
            return 0;
        }
        JNIOutPut jniOutPut = new JNIOutPut();
        // The native status is not checked here; the width is whatever the output object holds
        // after the call.
        IZoomVideoSDKAnnotationHelper.getToolWidth(nativeHandle, jniOutPut);
        return jniOutPut.lineWidth;
    }

    /**
     * Acts as the gate for most operations: true when the share has ended or the handle is
     * rejected, otherwise the native answer. Because it calls checkHandleValid, it may clear the
     * handle and view as a side effect.
     */
    @Override
    public boolean isSenderDisableAnnotation() {
        checkHandleValid();
        if (!isValidHandle(nativeHandle)) {
            return true;
        }
        boolean disable = IZoomVideoSDKAnnotationHelper.isSenderDisableAnnotation(nativeHandle);
        Log.d(TAG, "isSenderDisableAnnotation:"+disable);
        return disable;
    }

    @Override
    public int redo() {
        if (isSenderDisableAnnotation()){
            return 1; // no permission
        }
        return IZoomVideoSDKAnnotationHelper.redo(nativeHandle);
    }

    @Override
    public int setToolColor(int color) {
        if (isSenderDisableAnnotation()){
            return 1; // no permission
        }
        // Swaps red and blue into the native byte order that getToolColor reads back. For example,
        // opaque red 0xFFFF0000 gives r=255, g=0, b=0 and sends Color.argb(255, 0, 0, 255) =
        // 0xFF0000FF, with red in the low byte. The caller's alpha is replaced by 255.
        int r = Color.red(color);
        int g = Color.green(color);
        int b = Color.blue(color);
        int newColor = Color.argb(255, b, g, r);
        return IZoomVideoSDKAnnotationHelper.setToolColor(nativeHandle, newColor);
    }

    @Override
    public int setToolType(ZoomVideoSDKAnnotationToolType type) {
        if (isSenderDisableAnnotation()){
            return 1; // no permission
        }
        // Some tools are refused while the local screen is shared out; see isValidToolType.
        if (!isValidToolType(type)) {
            return 1;
        }

        // The native tool is set first. Only on success with a real tool is the drawing manager
        // switched too, and its result replaces the native one.
        int result = IZoomVideoSDKAnnotationHelper.setToolType(nativeHandle, getToolTypeWrapper(type));
        if (result == 0 && type != ZoomVideoSDKAnnotationToolType.ZoomVideoSDKAnnotationToolType_None) {
            return SDKAnnotationMgr.getInstance().setAnnotationType(getToolType(type));
        }

        // Reached on native failure and also for the None tool, whose native result is returned as
        // is.
        UtilWrapper.e(TAG, "setToolType error: " + result);
        return result;
    }

    @Override
    public int setToolWidth(long width) {
        if (isSenderDisableAnnotation()){
            return 1; // no permission
        }
        return IZoomVideoSDKAnnotationHelper.setToolWidth(nativeHandle, width);
    }

    /**
     * Unlike the other operations, this does not run checkHandleValid or ask whether the sender
     * disables annotation; it only needs a handle the share helper accepts. The manager is started
     * with the render info whatever the native result.
     */
    @Override
    public int startAnnotation() {
        if (!isValidHandle(nativeHandle)){
            return 1;
        }
        int result = IZoomVideoSDKAnnotationHelper.startAnnotation(nativeHandle);
        SDKAnnotationMgr.getInstance().startAnnotation(getShareRenderInfo());
        return result;
    }

    @Override
    public int stopAnnotation() {
        if (isSenderDisableAnnotation()){
            return 1; // no permission
        }
        // The drawing manager is stopped before the native call, whatever that call returns.
        SDKAnnotationMgr.getInstance().stopAnnotation();
        return IZoomVideoSDKAnnotationHelper.stopAnnotation(nativeHandle);
    }

    @Override
    public int undo() {
        if (isSenderDisableAnnotation()){
            return 1; // no permission
        }
        return IZoomVideoSDKAnnotationHelper.undo(nativeHandle);
    }

    /**
     * Rejects 0 outright, then defers to ZoomVideoSDKShareHelperImpl to confirm the handle; any
     * other share helper type counts as invalid.
     */
    private static boolean isValidHandle(long nativeHandle) {
        if (nativeHandle == 0L) {
            UtilWrapper.e(TAG, "fail for null native handle");
            return false;
        }
        ZoomVideoSDKShareHelper shareHelper = ZoomVideoSDK.getInstance().getShareHelper();
        if (!(shareHelper instanceof ZoomVideoSDKShareHelperImpl)) {
            return false;
        }
        return ((ZoomVideoSDKShareHelperImpl) shareHelper).isValidHandle(nativeHandle);
    }

    /**
     * A null share helper rejects every tool. While the screen is shared out, the auto arrow,
     * picker, diamond and stamp tools are refused; in other states every tool passes.
     */
    private boolean isValidToolType(ZoomVideoSDKAnnotationToolType toolType) {
        ZoomVideoSDKShareHelper shareHelper = ZoomVideoSDK.getInstance().getShareHelper();
        if (shareHelper == null) {
            return false;
        }
        if (shareHelper.isScreenSharingOut()) {
            switch (toolType) {
                case ZoomVideoSDKAnnotationToolType_AutoArrow:
                case ZoomVideoSDKAnnotationToolType_Picker:
                case ZoomVideoSDKAnnotationToolType_AutoDiamond:
                case ZoomVideoSDKAnnotationToolType_AutoStampArrow:
                case ZoomVideoSDKAnnotationToolType_AutoStampCheck:
                case ZoomVideoSDKAnnotationToolType_AutoStampX:
                case ZoomVideoSDKAnnotationToolType_AutoStampStar:
                case ZoomVideoSDKAnnotationToolType_AutoStampHeart:
                case ZoomVideoSDKAnnotationToolType_AutoStampQm:
                    return false;
                default:
                    break;
            }
        }
        return true;
    }
    /**
     * On the SDK's annotation cleanup event, clears this helper's handle and view whichever helper
     * the event names, and resets the annotation manager.
     */
    public SimpleZoomVideoSDKDelegate delegate = new SimpleZoomVideoSDKDelegate(){
        @Override
        public void onAnnotationHelperCleanUp(ZoomVideoSDKAnnotationHelper helper) {
            nativeHandle = 0;
            renderView = null;
            SDKAnnotationMgr.getInstance().resetAnnotationWhenStopShare();
            // Removal is posted to the main looper, so it runs after this callback has returned
            // rather than during it.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    ZoomVideoSDK.getInstance().removeListener(delegate);
                }
            });
        }
    };

    @Override
    public ZoomVideoSDKAnnotationToolType getToolType() {
        // Returns None without any native call when annotation is gated off.
        if (isSenderDisableAnnotation()) {
            return ZoomVideoSDKAnnotationToolType.ZoomVideoSDKAnnotationToolType_None;
        }
        JNIOutPut jniOutPut = new JNIOutPut();
        // The native status is ignored; the code left in the output object is translated back
        // through getToolType(int).
        IZoomVideoSDKAnnotationHelper.getToolType(nativeHandle, jniOutPut);
        return getToolType(jniOutPut.toolType);
    }

    /**
     * Inverse of getToolTypeWrapper; 12 and any code outside 0 to 23 map to None.
     */
    private ZoomVideoSDKAnnotationToolType getToolType(int anoToolType) {
        switch (anoToolType) {
            case 0:
                return ZoomVideoSDKAnnotationToolType.ZoomVideoSDKAnnotationToolType_None;
            case 1:
                return ZoomVideoSDKAnnotationToolType.ZoomVideoSDKAnnotationToolType_Pen;
            case 2:
                return ZoomVideoSDKAnnotationToolType.ZoomVideoSDKAnnotationToolType_HighLighter;
            case 3:
                return ZoomVideoSDKAnnotationToolType.ZoomVideoSDKAnnotationToolType_AutoLine;
            case 4:
                return ZoomVideoSDKAnnotationToolType.ZoomVideoSDKAnnotationToolType_AutoRectangle;
            case 5:
                return ZoomVideoSDKAnnotationToolType.ZoomVideoSDKAnnotationToolType_AutoEllipse;
            case 6:
                return ZoomVideoSDKAnnotationToolType.ZoomVideoSDKAnnotationToolType_AutoArrow;
            case 7:
                return ZoomVideoSDKAnnotationToolType.ZoomVideoSDKAnnotationToolType_AutoRectangleFill;
            case 8:
                return ZoomVideoSDKAnnotationToolType.ZoomVideoSDKAnnotationToolType_AutoEllipseFill;
            case 9:
                return ZoomVideoSDKAnnotationToolType.ZoomVideoSDKAnnotationToolType_SpotLight;
            case 10:
                return ZoomVideoSDKAnnotationToolType.ZoomVideoSDKAnnotationToolType_Arrow;
            case 11:
                return ZoomVideoSDKAnnotationToolType.ZoomVideoSDKAnnotationToolType_ERASER;
            case 13:
                return ZoomVideoSDKAnnotationToolType.ZoomVideoSDKAnnotationToolType_Picker;
            case 14:
                return ZoomVideoSDKAnnotationToolType.ZoomVideoSDKAnnotationToolType_AutoRectangleSemiFill;
            case 15:
                return ZoomVideoSDKAnnotationToolType.ZoomVideoSDKAnnotationToolType_AutoEllipseSemiFill;
            case 16:
                return ZoomVideoSDKAnnotationToolType.ZoomVideoSDKAnnotationToolType_AutoDoubleArrow;
            case 17:
                return ZoomVideoSDKAnnotationToolType.ZoomVideoSDKAnnotationToolType_AutoDiamond;
            case 18:
                return ZoomVideoSDKAnnotationToolType.ZoomVideoSDKAnnotationToolType_AutoStampArrow;
            case 19:
                return ZoomVideoSDKAnnotationToolType.ZoomVideoSDKAnnotationToolType_AutoStampCheck;
            case 20:
                return ZoomVideoSDKAnnotationToolType.ZoomVideoSDKAnnotationToolType_AutoStampX;
            case 21:
                return ZoomVideoSDKAnnotationToolType.ZoomVideoSDKAnnotationToolType_AutoStampStar;
            case 22:
                return ZoomVideoSDKAnnotationToolType.ZoomVideoSDKAnnotationToolType_AutoStampHeart;
            case 23:
                return ZoomVideoSDKAnnotationToolType.ZoomVideoSDKAnnotationToolType_AutoStampQm;
        }
        return ZoomVideoSDKAnnotationToolType.ZoomVideoSDKAnnotationToolType_None;
    }

}
