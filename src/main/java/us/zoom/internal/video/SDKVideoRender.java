/*
 * Binds one renderer group of a video view to at most one subscribed user's video and drives that
 * group's video units through SDKVideoUnitMgr. GL callbacks do not touch units directly:
 * onGLSurfaceChanged and onDrawFrame post their work through the view's postRun, and the posted
 * code records the surface size and creates, resizes or idles units. subscribeVideo stores the
 * user and video type, but it builds a unit at once only after a surface size with both sides
 * positive has arrived; until then, creation waits for onSurfaceChanged. Tearing down a unit sets
 * isGroupRemoving, and a following subscribeVideo waits up to 50 ms for onGroupRemoved to clear it
 * and notify.
 */
package us.zoom.internal.video;

import android.opengl.GLSurfaceView;

import com.zipow.videobox.view.video.VideoRenderer;

import javax.microedition.khronos.opengles.GL10;

import us.zoom.core.helper.ZMLog;
import us.zoom.sdk.ZoomVideoSDKVideoResolution;
import us.zoom.sdk.ZoomVideoSDKVideoView;
import us.zoom.video_sdk.DeviceInfoHelper;
import us.zoom.video_sdk.LogMessageBuilder;
import us.zoom.videomeetings.R;

public class SDKVideoRender extends VideoRenderer implements SDKVideoTextureView.Listener {
    private static String TAG = "SDKVideoRender";
    public static final int KEY_TAG = R.id.zoomsdkrender;
    private int mWidth = 0;
    private int mHeight = 0;
    private boolean mIsGLRenderInited = false;
    /**
     * A negative id (the initial -1) means nothing is subscribed; 0 selects the local user's own
     * video.
     */
    private int mUserId = -1;
    private int mAspectMode = 0;
    private int mVideoType = 0;
    /**
     * Wall-clock time of the last idle task posted from onDrawFrame, used to throttle those posts.
     */
    long lastIdleTaskTime = 0;
    /**
     * Volatile because subscribeVideo reads it before taking the lock, and onGroupRemoved clears
     * it.
     */
    private volatile boolean isGroupRemoving = false;
    private ZoomVideoSDKVideoResolution sdkVideoResolution = null;
    protected BaseSDKVideoView mSDKVideoView;
    private ZoomVideoSDKVideoView sdkVideoView;

    public SDKVideoRender(BaseSDKVideoView view, int groupIndex, ZoomVideoSDKVideoView videoView) {
        super(view, groupIndex);
        this.mSDKVideoView = view;
        this.mGroupIndex = groupIndex;
        this.sdkVideoView = videoView;
    }

    /**
     * Picks the unit kind from the user id and mVideoType, using the current aspect mode and
     * surface size. An mVideoType other than 0 or 1 creates nothing and returns false. The
     * renderer is started at getProperFPS only when the manager reports success.
     */
    private boolean createVideoUnit(int userId) {
        boolean retValue = false;
        if (userId == 0) {
            retValue = SDKVideoUnitMgr.getInstance().createMyselfVideoUnit(mAspectMode, mWidth, mHeight, this);
        } else {
            // 0: attendee video, 1: sharing
            if (mVideoType == 0) {
                retValue = SDKVideoUnitMgr.getInstance().createAttendeeVideoUnit(mAspectMode, mWidth, mHeight, this, userId);
            } else if (mVideoType == 1) {
                retValue = SDKVideoUnitMgr.getInstance().createShareVideoUnit(mWidth, mHeight, this, userId);
            }
        }
        if (retValue) {
            startRenderer(getProperFPS());
        }
        return retValue;
    }

    private void destroyVideoUnit() {
        // The flag is set before the teardown request, so that a subscribeVideo right after this
        // call waits for onGroupRemoved.
        isGroupRemoving = true;
        SDKVideoUnitMgr.getInstance().destoryUnitsByGroupIndex(this);
        ZMLog.i(TAG, LogMessageBuilder.of("destroyVideoUnit :").append(mGroupIndex).append(" time:").append(System.currentTimeMillis()).append(" userId:").append(mUserId).toString());
    }

    private void onCreateUnit() {
        // Nothing is subscribed yet; the unit is created later, when subscribeVideo runs with the
        // GL render ready.
        if (mUserId < 0) {
            return;
        }
        createVideoUnit(mUserId);
    }

    private void onIdle() {
        SDKVideoUnitMgr.getInstance().onIdle(this);
    }

    private void onSurfaceChanged(int width, int height) {
        ZMLog.i(TAG, LogMessageBuilder.of("onSurfaceChanged: groupIndex = ").append(mGroupIndex).append(", width=").append(width).append(", height=").append(height).toString());
        // Until a size with both sides positive arrives (first, or after onSurfaceDestroyed) the
        // GL render is not ready; that size creates the unit, and later sizes resize and update
        // the existing units.
        if (!mIsGLRenderInited) {
            mWidth = width;
            mHeight = height;
            if (mWidth > 0 && mHeight > 0) {
                mIsGLRenderInited = true;
                onCreateUnit();
            }
        } else {
            mWidth = width;
            mHeight = height;
            onSurfaceViewSizeChanged();
            onUpdateUnit();
        }
    }

    private void onSurfaceViewSizeChanged() {
        SDKVideoUnitMgr.getInstance().onGLViewSizeChanged(mWidth, mHeight, this);
    }

    private void onUpdateUnit() {
        SDKVideoUnitMgr.getInstance().updateUnitsByGroupIndex(mAspectMode, mWidth, mHeight, this);
    }

    @Override
    public void beforeGLContextDestroyed() {
        // Only texture-view hosts tear down units here. GLSurfaceView hosts do it in
        // onSurfaceDestroyed.
        if (mSDKVideoView != null && (mSDKVideoView instanceof ZPGLTextureView)) {
            SDKVideoUnitMgr.getInstance().destoryUnitsByGroupIndex(this);
        }
        super.beforeGLContextDestroyed();
    }

    public int getAspectMode() {
        return mAspectMode;
    }

    public int getGroupIndex() {
        return mGroupIndex;
    }

    private static final int RENDERER_FPS = 25;
    private static final int RENDERER_FPS_LOW_PERFORMANCE = 15;

    public float getProperFPS() {
        float fps = RENDERER_FPS;
        // Both conditions must hold for the low rate. For example, performance level 1 with a
        // core-0 frequency of 1,200,000 gives 15 fps, while level 2 gives 25 fps whatever the
        // frequency.
        if (DeviceInfoHelper.getPerformanceLevel() < 2 && DeviceInfoHelper.getCpuFreq(0, 2) < 1400000) {
            fps = RENDERER_FPS_LOW_PERFORMANCE;
        }
        return fps;
    }

    public ZoomVideoSDKVideoView getSDKVideoView() {
        return sdkVideoView;
    }

    public ZoomVideoSDKVideoResolution getSdkVideoResolution() {
        return sdkVideoResolution;
    }

    public int getUserId() {
        return mUserId;
    }

    public int getVideoType() {
        return mVideoType;
    }

    @Override
    public void onDrawFrame(GL10 gl, VideoRenderer renderer) {
        long nowTime = System.currentTimeMillis();
        // This posts at most one idle task per 500 ms of frames. The first test re-arms the
        // throttle if the clock has moved backwards, which would otherwise stall the posts until
        // the clock caught up.
        if (nowTime < lastIdleTaskTime || nowTime - lastIdleTaskTime > 500) {
            lastIdleTaskTime = nowTime;
            mSDKVideoView.postRun(new Runnable() {
                @Override
                public void run() {
                    onIdle();
                }
            });
        }
    }

    @Override
    protected void onGLSurfaceChanged(final int width, final int height) {
        // Initialization happens once, on the GL callback, before the size handling is queued.
        if (!isInitialized()) {
            initialize();
        }
        // The size is handled through the view's postRun, the same path the idle task takes, not
        // inline in this GL callback.
        mSDKVideoView.postRun(new Runnable() {
            @Override
            public void run() {
                onSurfaceChanged(width, height);
            }
        });
    }

    @Override
    protected void onGLSurfaceCreated() {
        super.onGLSurfaceCreated();
        // The host view redraws on request instead of continuously.
        mSDKVideoView.setSDKRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
    }

    @Override
    protected void onGroupRemoved() {
        // The flag is cleared before notifyAll, so a subscribeVideo woken from wait(50) sees the
        // removal as finished.
        isGroupRemoving = false;
        synchronized (this) {
            notifyAll();
        }
        ZMLog.i(TAG, LogMessageBuilder.of("onGroupRemoved:").append(mGroupIndex).append(" time:").append(System.currentTimeMillis()).toString());
    }

    @Override
    public void onSurfaceDestroyed() {
        // Zeroing the size and the ready flag makes the next positive onSurfaceChanged create a
        // unit again instead of resizing.
        mWidth = 0;
        mHeight = 0;
        mIsGLRenderInited = false;
        if (mSDKVideoView != null && (mSDKVideoView instanceof GLSurfaceView)) {
            SDKVideoUnitMgr.getInstance().destoryUnitsByGroupIndex(this);
        }
    }

    public void setResolution(ZoomVideoSDKVideoResolution resolution) {
        this.sdkVideoResolution = resolution;
        SDKVideoUnitMgr.getInstance().updateUnitsResolutionByGroupIndex(this, this.sdkVideoResolution);
    }

    public void setVideoAspectMode(int videoAspectMode) {
        mAspectMode = videoAspectMode;
        onUpdateUnit();
    }

    public boolean subscribeVideo(int userId, int videoType) {
        // Negative ids are rejected, and so is user 0 with type 1. Any existing subscription is
        // torn down before the new user and type are stored.
        if (userId < 0)
            return false;
        if((userId ==0) && (videoType == 1))
            return false;
        if (mUserId >= 0) {
            destroyVideoUnit();
        }
        mUserId = userId;
        mVideoType = videoType;
        if (isGroupRemoving) {
            synchronized (SDKVideoRender.this) {
                // Checked again under the lock so the wait is skipped if onGroupRemoved ran in
                // between. The wait is bounded at 50 ms, and the method continues even if the
                // removal has not finished.
                if (isGroupRemoving) {
                    try {
                        wait(50);
                    } catch (Exception e) {
                        ZMLog.e(TAG, "subscribeVideo:" + isGroupRemoving + " " + e.toString() );
                    }
                }
            }
        }
        if (mIsGLRenderInited) {
            return createVideoUnit(mUserId);
        } else {
            // The subscription is recorded without a unit; onSurfaceChanged creates the unit once
            // a positive size arrives.
            return true;
        }
    }

    public boolean unSubscribeVideo() {
        // When nothing is subscribed the call still succeeds, so calling it twice is harmless.
        if (mUserId < 0) {
            ZMLog.i(TAG, LogMessageBuilder.of("unSubscribeVideo success ").append(mUserId).toString());
            return true;
        }
        destroyVideoUnit();
        mUserId = -1;
        return true;
    }
}
