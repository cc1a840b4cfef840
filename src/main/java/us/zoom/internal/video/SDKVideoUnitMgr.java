/*
 * Keeps, for each SDKVideoRender, a set of render units (a key unit plus at most one preview,
 * attendee-video or share unit) and creates, resizes and destroys them through VideoSessionMgr and
 * ShareSessionMgr. The singleton registers an SDK listener when it is built. Session join turns
 * previews into the local user's attendee units, session leave tears every unit down, and
 * video-status and share-size events are passed to the matching units. Each public create path
 * first makes sure the render has a key unit, then refuses if a preview, attendee or share unit is
 * already present. State lives in one concurrent map keyed by render, plus a static counter of GL
 * tasks.
 */
package us.zoom.internal.video;

import com.zipow.nydus.VideoSize;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import us.zoom.core.helper.ZMLog;
import us.zoom.internal.JNIMappingHelper;
import us.zoom.internal.SimpleZoomVideoSDKDelegate;
import us.zoom.internal.ZoomVideoSDKUserImpl;
import us.zoom.internal.share.ShareSessionMgr;
import us.zoom.sdk.ZoomVideoSDK;
import us.zoom.sdk.ZoomVideoSDKUser;
import us.zoom.sdk.ZoomVideoSDKVideoHelper;
import us.zoom.sdk.ZoomVideoSDKVideoResolution;
import us.zoom.sdk.ZoomVideoSDKVideoView;
import us.zoom.sdk.ZoomVideoSDKVirtualBackgroundDataType;
import us.zoom.sdk.ZoomVideoSDKVirtualBackgroundHelper;
import us.zoom.sdk.ZoomVideoSDKVirtualBackgroundItem;

public class SDKVideoUnitMgr {
    private static final String TAG = SDKVideoUnitMgr.class.getSimpleName();

    /**
     * Created lazily by the synchronized getInstance, so at most one manager exists and its
     * listener is registered once.
     */
    private static SDKVideoUnitMgr instance = null;

    /**
     * Read and written only through the synchronized static methods at the end of the class, so
     * updates from different threads are not lost.
     */
    private static int needWaitGLRunTaskCount = 0;

    private SDKVideoUnitMgr() {
        // Each SDK callback below converts its arguments to internal integer user IDs and forwards
        // them to this manager's own methods.
        sdkDelegateJNI = new SimpleZoomVideoSDKDelegate() {
            @Override
            public boolean enableCache() {
                return true;
            }

            @Override
            public void onSessionJoin() {
                // On joining, every preview unit is rebuilt as an attendee unit for the local
                // user; see onMyselfJoinConf.
                onMyselfJoinConf(JNIMappingHelper.getMyself());
            }

            @Override
            public void onSessionLeave() {
                // Leaving the session destroys every unit and releases every render, leaving the
                // map empty.
                destroyAllUnits();
            }

            @Override
            public void onUserVideoStatusChanged(ZoomVideoSDKVideoHelper helper, List<ZoomVideoSDKUser> userList) {
                ArrayList<Integer> userIdList = new ArrayList<>();
                for (ZoomVideoSDKUser user : userList) {
                    // The cast requires every user in the list to be a ZoomVideoSDKUserImpl; any
                    // other implementation throws ClassCastException here.
                    ZoomVideoSDKUserImpl userImpl = (ZoomVideoSDKUserImpl) user;

                    int userId = JNIMappingHelper.getInternalUserID(userImpl.getNativeHandle());
                    userIdList.add(userId);
                }
                SDKVideoUnitMgr.this.onUserVideoStatusChanged(userIdList);
            }

            @Override
            public void onShareDataSizeChanged(long shareDataSize) {
                // The callback's long argument is mapped to an internal user ID through the same
                // call used for native handles, and only share units showing that user are
                // notified.
                int userId = JNIMappingHelper.getInternalUserID(shareDataSize);
                SDKVideoUnitMgr.this.onShareDataSizeChanged(userId);
            }
        };
        ZoomVideoSDK.getInstance().addListener(sdkDelegateJNI);
    }

    public synchronized static SDKVideoUnitMgr getInstance() {
        if (instance == null) {
            instance = new SDKVideoUnitMgr();
        }
        return instance;
    }

    /**
     * Returns null when no ShareSessionMgr is available; the render's group index decides which GL
     * group the unit joins.
     */
    private SDKShareUnit createShareUnit(RendererUnitInfo unitInfo, int GLViewWidth, int GLViewHeight, SDKVideoRender sdkVideoRender) {
        ShareSessionMgr shareSessionMgr = ShareSessionMgr.getInstance();
        if (shareSessionMgr == null)
            return null;

        return shareSessionMgr.createSDKShareUnit(GLViewWidth, GLViewHeight, unitInfo, sdkVideoRender.getGroupIndex());
    }

    private SDKVideoUnit createVideoUnit(RendererUnitInfo unitInfo, int GLViewWidth, int GLViewHeight, SDKVideoRender sdkVideoRender) {
        VideoSessionMgr videoSessionMgr = VideoSessionMgr.getInstance();
        if (videoSessionMgr == null)
            return null;

        // The false first argument marks an ordinary unit; createKeyVideoUnit passes true for the
        // key unit. The render's chosen resolution is copied onto the new unit.
        SDKVideoUnit unit = videoSessionMgr.createVideoUnit(false, GLViewWidth, GLViewHeight, unitInfo, sdkVideoRender.getGroupIndex());
        if (unit != null) {
            unit.setResolution(sdkVideoRender.getSdkVideoResolution());
        }
        return unit;
    }

    /**
     * Destroys the key unit through the session manager. If the manager is unavailable the
     * reference is kept, so hasKeyVideoUnit still reports it.
     */
    private void destroyKeyVideoUnit(SDKVideoRender sdkVideoRender) {
        SDKVideoViewUnitsInfo unitsInfo = mVideoUnitHashMap.get(sdkVideoRender);
        if (unitsInfo != null && unitsInfo.mKeyVideoUnit != null) {
            VideoSessionMgr videoSessionMgr = VideoSessionMgr.getInstance();
            if (videoSessionMgr == null) {
                return;
            }
            videoSessionMgr.destroyVideoUnit(unitsInfo.mKeyVideoUnit);
            unitsInfo.mKeyVideoUnit = null;
        }
    }

    /**
     * Tear-down order is removeUser, clearRenderer, onDestroy; nulling the field afterwards lets
     * the has* checks and later create calls see the slot as free.
     */
    private void destroyPreviewVideoUnit(SDKVideoRender sdkVideoRender) {
        SDKVideoViewUnitsInfo unitsInfo = mVideoUnitHashMap.get(sdkVideoRender);
        if (unitsInfo != null) {
            if (unitsInfo.mUnitPreview != null) {
                unitsInfo.mUnitPreview.removeUser();
                unitsInfo.mUnitPreview.clearRenderer();
                unitsInfo.mUnitPreview.onDestroy();
                unitsInfo.mUnitPreview = null;
            }
        }
    }

    private void destroyShareVideoUnit(SDKVideoRender sdkVideoRender) {
        SDKVideoViewUnitsInfo unitsInfo = mVideoUnitHashMap.get(sdkVideoRender);
        if (unitsInfo != null) {
            if (unitsInfo.mUnitShareVideo != null) {
                unitsInfo.mUnitShareVideo.onDestroy();
                unitsInfo.mUnitShareVideo = null;
            }
        }
    }

    /**
     * Returns the renderer handle of the first preview unit whose handle is non-zero, or 0 when
     * there is none. Map iteration order is not defined, so with several previews any one of them
     * may be returned.
     */
    public long getPreviewRenderInfo() {
        for (Map.Entry<SDKVideoRender, SDKVideoViewUnitsInfo> entry : mVideoUnitHashMap.entrySet()) {
            SDKVideoRender sdkRender = entry.getKey();
            SDKVideoViewUnitsInfo unitsInfo = entry.getValue();
            if (unitsInfo == null) {
                continue;
            }
            if (unitsInfo.mUnitPreview != null
                    && unitsInfo.mUnitPreview.getRendererInfo() != 0) {
                return unitsInfo.mUnitPreview.getRendererInfo();
            }
        }
        return 0L;
    }

    private RendererUnitInfo createShareUnitInfo(int viewW, int viewH, int userId) {
        ShareSessionMgr shareSessionMgr = ShareSessionMgr.getInstance();
        // Without a ShareSessionMgr no layout can be computed, and createShareVideoUnit treats the
        // null result as failure.
        if (shareSessionMgr == null)
            return null;

        VideoSize videoSize = shareSessionMgr.getShareDataResolution(userId);

        // fall back to 16:9 when the share resolution is unknown
        return createShareUnitInfo((videoSize != null && (videoSize.width != 0 && videoSize.height != 0) ? videoSize : new VideoSize(16, 9)), viewW, viewH);
    }

    /**
     * Fits the video rectangle inside the view while keeping its aspect ratio, centred, with bars
     * on the spare axis. Example: view 1920x1080, video 4x3 gives width 1080*4/3 = 1440, left
     * (1920-1440)/2 = 240, height 1080, top 0.
     */
    private RendererUnitInfo createShareUnitInfo(VideoSize videoSize, int viewW, int viewH) {
        int videoW = videoSize.width;
        int videoH = videoSize.height;

        // A zero dimension would cause a division by zero in the ratio maths below.
        if (videoW == 0 || videoH == 0)
            return null;

        int unitLeft = 0;
        int unitTop = 0;
        int unitW = 0;
        int unitH = 0;

        // Compares viewW/viewH with videoW/videoH by cross-multiplying, avoiding division. Example
        // for the other branch: view 1080x1920, video 16x9 gives 9720 not greater than 30720, so
        // height = 9720/16 = 607 (integer division), top = (1920-607)/2 = 656, width 1080.
        if (viewW * videoH > viewH * videoW) {
            unitW = viewH * videoW / videoH;
            unitLeft = (viewW - unitW)/2;
            unitH = viewH;
            unitTop = 0;
        } else {
            unitH = viewW * videoH / videoW;
            unitTop = (viewH - unitH)/2;
            unitW = viewW;
            unitLeft = 0;
        }

        return new RendererUnitInfo(unitLeft, unitTop, unitW, unitH);
    }

    /**
     * Content units always cover the whole view; aspect handling is left to the unit's aspect
     * mode.
     */
    private RendererUnitInfo createVideoUnitInfo(int viewW, int viewH) {
        return new RendererUnitInfo(0, 0, viewW, viewH);
    }

    private boolean hasKeyVideoUnit(SDKVideoRender sdkVideoRender) {
        SDKVideoViewUnitsInfo unitsInfo = mVideoUnitHashMap.get(sdkVideoRender);
        if (unitsInfo != null && unitsInfo.mKeyVideoUnit != null) {
            return true;
        }
        return false;
    }

    private boolean hasPreviewVideoUnit(SDKVideoRender sdkVideoRender) {
        SDKVideoViewUnitsInfo unitsInfo = mVideoUnitHashMap.get(sdkVideoRender);

        if (unitsInfo != null && unitsInfo.mUnitPreview != null) {
            return true;
        }
        return false;
    }

    private boolean hasShareVideoUnit(SDKVideoRender sdkVideoRender) {
        SDKVideoViewUnitsInfo unitsInfo = mVideoUnitHashMap.get(sdkVideoRender);

        if (unitsInfo != null && unitsInfo.mUnitShareVideo != null) {
            return true;
        }
        return false;
    }

    private boolean hasUserVideoUnit(SDKVideoRender sdkVideoRender) {
        SDKVideoViewUnitsInfo unitsInfo = mVideoUnitHashMap.get(sdkVideoRender);
        if (unitsInfo != null && unitsInfo.mUnitUserVideo != null) {
            return true;
        }
        return false;
    }

    /**
     * The key unit is not counted, so a render that only has its key unit can still receive a
     * content unit.
     */
    private boolean hasVideoUnit(SDKVideoRender sdkVideoRender) {
        return hasPreviewVideoUnit(sdkVideoRender) ||
                hasUserVideoUnit(sdkVideoRender) ||
                hasShareVideoUnit(sdkVideoRender);
    }

    /**
     * Returns true at once when the render already has a key unit, so every create path can call
     * it unconditionally.
     */
    private boolean createKeyVideoUnit(int GLViewWidth, int GLViewHeight, SDKVideoRender sdkVideoRender) {
        if (hasKeyVideoUnit(sdkVideoRender)) {
            return true;
        }

        VideoSessionMgr videoSessionMgr = VideoSessionMgr.getInstance();
        if (videoSessionMgr == null)
            return false;
        // The key unit is given a 1x1 rectangle at the origin rather than the view's size.
        RendererUnitInfo unitInfo = new RendererUnitInfo(0, 0, 1, 1);
        SDKVideoUnit keyVideoUnit = videoSessionMgr.createVideoUnit(true,
                GLViewWidth, GLViewHeight, unitInfo, sdkVideoRender.getGroupIndex());
        if (keyVideoUnit == null) {
            ZMLog.d(TAG, "createKeyVideoUnit:"
                    + sdkVideoRender.getGroupIndex() + ":"
                    + sdkVideoRender.mSDKVideoView.hashCode());
            // On failure the render's group index is bumped and creation is retried once; a second
            // failure returns false. The new index stays on the render and is used by every unit
            // created for it afterwards.
            sdkVideoRender.addGroupIndex();
            keyVideoUnit = videoSessionMgr.createVideoUnit(true,
                    GLViewWidth, GLViewHeight, unitInfo, sdkVideoRender.getGroupIndex());
        }
        if (keyVideoUnit != null) {
            SDKVideoViewUnitsInfo videoViewUnitsInfo = new SDKVideoViewUnitsInfo();
            // Reuses an existing entry so units already stored for this render are not dropped
            // when the key unit is replaced.
            if (mVideoUnitHashMap.containsKey(sdkVideoRender) &&
                    mVideoUnitHashMap.get(sdkVideoRender) != null) {
                videoViewUnitsInfo = mVideoUnitHashMap.get(sdkVideoRender);
            }
            videoViewUnitsInfo.mKeyVideoUnit = keyVideoUnit;
            mVideoUnitHashMap.put(sdkVideoRender, videoViewUnitsInfo);
            return true;
        }
        return false;
    }

    /**
     * Per-render holder; a null field means that kind of unit does not exist for the render.
     */
    class SDKVideoViewUnitsInfo {
        // video units
        SDKVideoUnit mKeyVideoUnit = null;
        SDKVideoUnit mUnitPreview = null;
        SDKVideoUnit mUnitUserVideo = null;
        SDKShareUnit mUnitShareVideo = null;
    }

    /**
     * A concurrent map, so the SDK callbacks can iterate it while other calls add or remove
     * renders without a ConcurrentModificationException.
     */
    private Map<SDKVideoRender, SDKVideoViewUnitsInfo> mVideoUnitHashMap = new ConcurrentHashMap<>();

    /**
     * Refreshes every attendee unit that either currently shows userId or whose render was set up
     * for userId; both cases rerun onUserVideoStatus and rebind the user.
     */
    private void checkShowUserVideos(long userId) {
        for (Map.Entry<SDKVideoRender, SDKVideoViewUnitsInfo> entry : mVideoUnitHashMap.entrySet()) {
            SDKVideoViewUnitsInfo unitsInfo = entry.getValue();
            if (unitsInfo == null)
                continue;

            if (unitsInfo.mUnitUserVideo == null)
                continue;

            if (unitsInfo.mUnitUserVideo.getUser() == userId) {
                unitsInfo.mUnitUserVideo.onUserVideoStatus();
                unitsInfo.mUnitUserVideo.setUser(userId);
            } else if (entry.getKey().getUserId() == userId) {
                unitsInfo.mUnitUserVideo.onUserVideoStatus();
                unitsInfo.mUnitUserVideo.setUser(userId);
            }
        }
    }

    /**
     * Refreshes every attendee unit with a non-zero subUserId and rebinds it to that ID; it runs
     * after each status change whichever users changed.
     */
    private void checkShowSubUserVideos() {
        for (Map.Entry<SDKVideoRender, SDKVideoViewUnitsInfo> entry : mVideoUnitHashMap.entrySet()) {
            SDKVideoViewUnitsInfo unitsInfo = entry.getValue();
            if (unitsInfo == null)
                continue;

            if (unitsInfo.mUnitUserVideo == null)
                continue;
            if (unitsInfo.mUnitUserVideo.subUserId != 0) {
                unitsInfo.mUnitUserVideo.onUserVideoStatus();
                unitsInfo.mUnitUserVideo.setUser(unitsInfo.mUnitUserVideo.subUserId);
            }
        }
    }

    /**
     * Re-applies the selected virtual background unless its type is None; it runs after a preview
     * starts.
     */
    private void enableVB() {
        ZoomVideoSDKVirtualBackgroundHelper vbg_helper = ZoomVideoSDK.getInstance().getVirtualBackgroundHelper();
        if (vbg_helper == null) {
            return;
        }
        ZoomVideoSDKVirtualBackgroundItem item = vbg_helper.getSelectedVirtualBackgroundItem();
        if (item == null) {
            return;
        }
        if(item.getType() != ZoomVideoSDKVirtualBackgroundDataType.ZoomVideoSDKVirtualBackgroundDataType_None)
            ZoomVideoSDK.getInstance().getVirtualBackgroundHelper()
                    .setVirtualBackgroundItem(item);
    }

    /**
     * Resizes an existing preview to the full view and applies the new aspect mode; does nothing
     * when there is no preview.
     */
    private void updatePreviewVideoUnit(int keepRatio, int GLViewWidth, int GLViewHeight, SDKVideoRender sdkVideoRender) {
        VideoSessionMgr videoSessionMgr = VideoSessionMgr.getInstance();
        if (videoSessionMgr == null)
            return;

        SDKVideoViewUnitsInfo unitsInfo = mVideoUnitHashMap.get(sdkVideoRender);
        if (unitsInfo != null && unitsInfo.mUnitPreview != null) {
            unitsInfo.mUnitPreview.updateUnitInfo(GLViewWidth, GLViewHeight, createVideoUnitInfo(GLViewWidth, GLViewHeight));
            unitsInfo.mUnitPreview.setAspectMode(keepRatio);
        }
    }

    /**
     * Order matters: the key unit must exist first, and creation is refused when any content unit
     * already exists, so a second call on the same render returns false.
     */
    private boolean createPreviewVideoUnit(int keepRatio, int GLViewWidth, int GLViewHeight, SDKVideoRender sdkVideoRender) {

        if (!createKeyVideoUnit(GLViewWidth, GLViewHeight, sdkVideoRender)) {
            return false;
        }
        VideoSessionMgr videoSessionMgr = VideoSessionMgr.getInstance();
        if (videoSessionMgr == null)
            return false;
        if (hasVideoUnit(sdkVideoRender)) {
            return false;
        }
        RendererUnitInfo unitInfo = createVideoUnitInfo(GLViewWidth, GLViewHeight);
        SDKVideoUnit unitPreview = createVideoUnit(unitInfo, GLViewWidth, GLViewHeight, sdkVideoRender);
        if (unitPreview != null) {
            unitPreview.setUnitName("MyPreview_" + sdkVideoRender.getGroupIndex());
            // The aspect mode is set on the renderer through the manager before onCreate and again
            // on the unit itself afterwards.
            videoSessionMgr.setAspectMode(unitPreview.getRendererInfo(), keepRatio);
            unitPreview.onCreate();
            unitPreview.setAspectMode(keepRatio);
            unitPreview.startPreview("");

            // The map entry is present here because createKeyVideoUnit stored it above.
            mVideoUnitHashMap.get(sdkVideoRender).mUnitPreview = unitPreview;
            enableVB();
            return true;
        }
        return false;
    }

    public void updateAttendeeVideoUnit(int keepRatio, int GLViewWidth, int GLViewHeight, SDKVideoRender sdkVideoRender) {
        VideoSessionMgr videoSessionMgr = VideoSessionMgr.getInstance();
        if (videoSessionMgr == null)
            return;

        SDKVideoViewUnitsInfo unitsInfo = mVideoUnitHashMap.get(sdkVideoRender);
        if (unitsInfo != null && unitsInfo.mUnitUserVideo != null) {
            unitsInfo.mUnitUserVideo.updateUnitInfo(GLViewWidth, GLViewHeight, createVideoUnitInfo(GLViewWidth, GLViewHeight));
            unitsInfo.mUnitUserVideo.setAspectMode(keepRatio);
        }
    }

    /**
     * Same gating as the preview path: key unit first, then refusal if the render already holds a
     * preview, attendee or share unit.
     */
    public boolean createAttendeeVideoUnit(int keepRatio, int GLViewWidth, int GLViewHeight, SDKVideoRender sdkVideoRender, int userId) {
        if (!createKeyVideoUnit(GLViewWidth, GLViewHeight, sdkVideoRender)) {
            return false;
        }
        VideoSessionMgr videoSessionMgr = VideoSessionMgr.getInstance();
        if (videoSessionMgr == null)
            return false;

        if (hasVideoUnit(sdkVideoRender)) {
            return false;
        }

        RendererUnitInfo unitInfo = createVideoUnitInfo(GLViewWidth, GLViewHeight);

        SDKVideoUnit unitUser = createVideoUnit(unitInfo, GLViewWidth, GLViewHeight, sdkVideoRender);
        if (unitUser != null) {
            // Type 1 marks this unit as the attendee kind; the preview path leaves the type unset.
            unitUser.setType(1);
            unitUser.setUnitName("Video_" + sdkVideoRender.getGroupIndex() + "_" + userId);
            unitUser.setAspectMode(keepRatio);
            unitUser.onCreate();
            // The user is bound only after onCreate, and the unit name encodes group index and
            // user ID, e.g. Video_2_16778240.
            unitUser.setUser(userId);

            mVideoUnitHashMap.get(sdkVideoRender).mUnitUserVideo = unitUser;
            return true;
        }
        return false;
    }

    /**
     * The view size arguments are not passed on; updateUnit is called with no arguments.
     */
    private void updateShareVideoUnit(int GLViewWidth, int GLViewHeight, SDKVideoRender sdkVideoRender) {
        SDKVideoViewUnitsInfo unitsInfo = mVideoUnitHashMap.get(sdkVideoRender);
        if (unitsInfo != null) {
            SDKShareUnit unit = unitsInfo.mUnitShareVideo;
            if (unit != null) {
                unit.updateUnit();
            }
        }
    }

    public boolean createShareVideoUnit(int GLViewWidth, int GLViewHeight, SDKVideoRender sdkVideoRender, int userId) {
        if (!createKeyVideoUnit(GLViewWidth, GLViewHeight, sdkVideoRender)) {
            return false;
        }
        VideoSessionMgr videoSessionMgr = VideoSessionMgr.getInstance();
        if (videoSessionMgr == null) {
            return false;
        }

        if (hasVideoUnit(sdkVideoRender)) {
            return false;
        }
        // This fitted rectangle only acts as a gate: a null result stops creation, otherwise the
        // unit is still created with the full-view rectangle.
        RendererUnitInfo shareUnitInfo = createShareUnitInfo(GLViewWidth, GLViewHeight, userId);
        if (shareUnitInfo == null) {
            return false;
        }
        RendererUnitInfo unitInfo = createVideoUnitInfo(GLViewWidth, GLViewHeight);

        SDKShareUnit unitShareVideo = createShareUnit(unitInfo, GLViewWidth, GLViewHeight, sdkVideoRender);
        if (unitShareVideo != null) {
            unitShareVideo.onCreate();
            unitShareVideo.setUser(userId);

            mVideoUnitHashMap.get(sdkVideoRender).mUnitShareVideo = unitShareVideo;
            // When the share is the local user's, the current share size is pushed at once instead
            // of waiting for the SDK callback.
            if (userId == JNIMappingHelper.getMyself()) {
                onShareDataSizeChanged(userId);
            }
            return true;
        }
        return false;
    }

    /**
     * Uses the same tear-down order as the preview unit and frees the slot for a later create
     * call.
     */
    public void destroyAttendeeVideoUnit(SDKVideoRender sdkVideoRender) {
        SDKVideoViewUnitsInfo unitsInfo = mVideoUnitHashMap.get(sdkVideoRender);
        if (unitsInfo != null) {
            if (unitsInfo.mUnitUserVideo != null) {
                unitsInfo.mUnitUserVideo.removeUser();
                unitsInfo.mUnitUserVideo.clearRenderer();
                unitsInfo.mUnitUserVideo.onDestroy();
                unitsInfo.mUnitUserVideo = null;
            }
        }
    }

    private SimpleZoomVideoSDKDelegate sdkDelegateJNI;

    /**
     * For every render, destroys preview, attendee, share and then key unit, stops and releases
     * the render, and finally empties the map.
     */
    private void destroyAllUnits() {
        for (Map.Entry<SDKVideoRender, SDKVideoViewUnitsInfo> entry : mVideoUnitHashMap.entrySet()) {
            SDKVideoRender sdkVideoRender = entry.getKey();
            SDKVideoViewUnitsInfo unitsInfo = mVideoUnitHashMap.get(sdkVideoRender);

            if (unitsInfo != null) {
                destroyPreviewVideoUnit(sdkVideoRender);
                destroyAttendeeVideoUnit(sdkVideoRender);
                destroyShareVideoUnit(sdkVideoRender);
                destroyKeyVideoUnit(sdkVideoRender);
            }
            // Render stop and release happen even when the entry holds no units.
            sdkVideoRender.stopRenderAfterRun();
            sdkVideoRender.release();
        }
        mVideoUnitHashMap.clear();
    }

    /**
     * Pairs with beforeSwitchCamera: restarts video on attendee units that show the local user.
     */
    public void afterSwitchCamera() {
        for (Map.Entry<SDKVideoRender, SDKVideoViewUnitsInfo> entry : mVideoUnitHashMap.entrySet()) {
            SDKVideoViewUnitsInfo unitsInfo = entry.getValue();
            if (unitsInfo == null)
                continue;

            if (unitsInfo.mUnitUserVideo == null)
                continue;

            if (unitsInfo.mUnitUserVideo.getUser() == JNIMappingHelper.getMyself()) {
                unitsInfo.mUnitUserVideo.startVideo();
            }
        }
    }

    /**
     * Stops video on attendee units showing the local user before the camera changes;
     * afterSwitchCamera restarts them.
     */
    public void beforeSwitchCamera() {
        for (Map.Entry<SDKVideoRender, SDKVideoViewUnitsInfo> entry : mVideoUnitHashMap.entrySet()) {
            SDKVideoViewUnitsInfo unitsInfo = entry.getValue();
            if (unitsInfo == null)
                continue;

            if (unitsInfo.mUnitUserVideo == null)
                continue;

            if (unitsInfo.mUnitUserVideo.getUser() == JNIMappingHelper.getMyself()) {
                unitsInfo.mUnitUserVideo.stopVideo(false);
            }
        }
    }

    /**
     * In a session with a positive local user ID, an attendee unit for that user is created;
     * otherwise, including an in-session ID of 0 or less, a preview is created.
     */
    public boolean createMyselfVideoUnit(int keepRatio, int GLViewWidth, int GLViewHeight, SDKVideoRender sdkVideoRender) {
        ZoomVideoSDK instance = ZoomVideoSDK.getInstance();

        if(instance.isInSession()) {
            int myselfUserId = JNIMappingHelper.getMyself();
            if(myselfUserId > 0)
                return createAttendeeVideoUnit(keepRatio, GLViewWidth, GLViewHeight, sdkVideoRender, myselfUserId);
        }

        return createPreviewVideoUnit(keepRatio, GLViewWidth, GLViewHeight, sdkVideoRender);
    }

    /**
     * Only attendee and preview units take the new resolution; share and key units are left as
     * they are.
     */
    public void updateUnitsResolutionByGroupIndex(SDKVideoRender sdkVideoRender, ZoomVideoSDKVideoResolution sdkVideoResolution) {
        SDKVideoViewUnitsInfo unitsInfo = mVideoUnitHashMap.get(sdkVideoRender);
        if (unitsInfo != null) {

            if(unitsInfo.mUnitUserVideo != null) {
                unitsInfo.mUnitUserVideo.setResolution(sdkVideoResolution);
            }

            if(unitsInfo.mUnitPreview != null) {
                unitsInfo.mUnitPreview.setResolution(sdkVideoResolution);
            }
        }
    }

    /**
     * Applies the new size and aspect mode to whichever preview, attendee or share unit the render
     * holds.
     */
    public void updateUnitsByGroupIndex(int keepRatio, int GLViewWidth, int GLViewHeight, SDKVideoRender sdkVideoRender) {
        SDKVideoViewUnitsInfo unitsInfo = mVideoUnitHashMap.get(sdkVideoRender);
        if (unitsInfo == null) {
            return;
        }
        if (unitsInfo != null) {
            updatePreviewVideoUnit(keepRatio, GLViewWidth, GLViewHeight, sdkVideoRender);

            updateAttendeeVideoUnit(keepRatio, GLViewWidth, GLViewHeight, sdkVideoRender);

            updateShareVideoUnit(GLViewWidth, GLViewHeight, sdkVideoRender);
        }
    }

    /**
     * Unlike destroyAllUnits, the render is stopped but not released, and its map entry is removed
     * so a later create starts with a fresh key unit.
     */
    public void destoryUnitsByGroupIndex(SDKVideoRender sdkVideoRender) {
        SDKVideoViewUnitsInfo unitsInfo = mVideoUnitHashMap.get(sdkVideoRender);

        if (unitsInfo != null) {
            destroyPreviewVideoUnit(sdkVideoRender);
            destroyAttendeeVideoUnit(sdkVideoRender);
            destroyShareVideoUnit(sdkVideoRender);
            destroyKeyVideoUnit(sdkVideoRender);
        }

        sdkVideoRender.stopRenderAfterRun();

        mVideoUnitHashMap.remove(sdkVideoRender);

    }

    /**
     * Keeps the key unit and the map entry, so a following create call reuses the key unit and its
     * group index.
     */
    public void destoryUnitsWithoutKeyByGroupIndex(SDKVideoRender sdkVideoRender) {
        SDKVideoViewUnitsInfo unitsInfo = mVideoUnitHashMap.get(sdkVideoRender);
        if (unitsInfo == null) {
            return;
        }

        if (unitsInfo != null) {
            destroyPreviewVideoUnit(sdkVideoRender);
            destroyAttendeeVideoUnit(sdkVideoRender);
            destroyShareVideoUnit(sdkVideoRender);
        }
    }

    /**
     * Returns 0 when the render has no share unit.
     */
    public long getShareRenderInfo(SDKVideoRender sdkVideoRender) {
        SDKVideoViewUnitsInfo unitsInfo = mVideoUnitHashMap.get(sdkVideoRender);

        if (unitsInfo != null && unitsInfo.mUnitShareVideo != null) {
            return unitsInfo.mUnitShareVideo.getRendererInfo();
        }
        return 0;
    }

    /**
     * Finds the render whose view is this exact object (reference comparison) and returns its
     * share renderer handle, or 0 when none matches.
     */
    public long getShareRenderInfo(ZoomVideoSDKVideoView sdkVideoView) {
        if (sdkVideoView == null)
            return 0;

        SDKVideoRender sdkVideoRender = null;

        Iterator<SDKVideoRender> keys = mVideoUnitHashMap.keySet().iterator();

        while (keys.hasNext()) {
            SDKVideoRender tempSDKVideoRender = keys.next();
            if (tempSDKVideoRender.getSDKVideoView() == sdkVideoView) {
                sdkVideoRender = tempSDKVideoRender;
                break;
            }
        }

        if (sdkVideoRender != null) {
            return getShareRenderInfo(sdkVideoRender);
        }
        return 0;
    }

    /**
     * Matches the handle against the key, preview, attendee and share units of each render and
     * returns the first render that owns it, or null.
     */
    public SDKVideoRender getVideoRenderByHandle(long renderHandle) {
        Map.Entry<SDKVideoRender, SDKVideoViewUnitsInfo> targetEntry = null;
        for (Map.Entry<SDKVideoRender, SDKVideoViewUnitsInfo> entry : mVideoUnitHashMap.entrySet()) {
            SDKVideoViewUnitsInfo unitsInfo = entry.getValue();
            if (unitsInfo.mKeyVideoUnit != null && unitsInfo.mKeyVideoUnit.getRendererInfo() == renderHandle) {
                targetEntry = entry;
                break;
            }

            if (unitsInfo.mUnitPreview != null && unitsInfo.mUnitPreview.getRendererInfo() == renderHandle) {
                targetEntry = entry;
                break;
            }

            if (unitsInfo.mUnitUserVideo != null && unitsInfo.mUnitUserVideo.getRendererInfo() == renderHandle) {
                targetEntry = entry;
                break;
            }

            if (unitsInfo.mUnitShareVideo != null && unitsInfo.mUnitShareVideo.getRendererInfo() == renderHandle) {
                targetEntry = entry;
                break;
            }
        }

        if (targetEntry != null)
            return targetEntry.getKey();

        return null;
    }

    /**
     * Each preview is destroyed before the attendee unit is created, because creation is refused
     * while any content unit exists; aspect mode, width and height are carried over from the
     * preview.
     */
    public void onMyselfJoinConf(int myUserid) {
        for (Map.Entry<SDKVideoRender, SDKVideoViewUnitsInfo> entry : mVideoUnitHashMap.entrySet()) {
            SDKVideoViewUnitsInfo unitsInfo = entry.getValue();
            if (unitsInfo == null) {
                continue;
            }
            if (unitsInfo.mUnitPreview != null) {
                int keepRatio = unitsInfo.mUnitPreview.getAspectMode();
                int width = unitsInfo.mUnitPreview.getWidth();
                int height = unitsInfo.mUnitPreview.getHeight();
                destroyPreviewVideoUnit(entry.getKey());
                createAttendeeVideoUnit(keepRatio, width, height, entry.getKey(), myUserid);
            }
        }
    }

    /**
     * The sub-user pass runs even when the list is null or empty.
     */
    public void onUserVideoStatusChanged(List<Integer> video_status_change_list) {
        if (video_status_change_list != null && video_status_change_list.size() > 0) {
            for (Integer userId : video_status_change_list) {
                checkShowUserVideos(userId);
            }
        }
        checkShowSubUserVideos();
    }

    /**
     * Passes the new GL view size to all four unit kinds of the render.
     */
    public void onGLViewSizeChanged(int w, int h, SDKVideoRender sdkVideoRender) {
        SDKVideoViewUnitsInfo unitsInfo = mVideoUnitHashMap.get(sdkVideoRender);
        if (unitsInfo != null) {
            if (unitsInfo.mKeyVideoUnit != null) {
                unitsInfo.mKeyVideoUnit.onGLViewSizeChanged(w, h);
            }
            if (unitsInfo.mUnitPreview != null) {
                unitsInfo.mUnitPreview.onGLViewSizeChanged(w, h);
            }
            if (unitsInfo.mUnitUserVideo != null) {
                unitsInfo.mUnitUserVideo.onGLViewSizeChanged(w, h);
            }
            if (unitsInfo.mUnitShareVideo != null) {
                unitsInfo.mUnitShareVideo.onGLViewSizeChanged(w, h);
            }
        }
    }

    /**
     * Only attendee and share units get idle ticks; preview and key units do not.
     */
    public void onIdle(SDKVideoRender sdkVideoRender) {
        SDKVideoViewUnitsInfo unitsInfo = mVideoUnitHashMap.get(sdkVideoRender);
        if (unitsInfo != null) {
            if (unitsInfo.mUnitUserVideo != null) {
                unitsInfo.mUnitUserVideo.onIdle();
            }
            if (unitsInfo.mUnitShareVideo != null) {
                unitsInfo.mUnitShareVideo.onIdle();
            }
        }
    }

    /**
     * Notifies only share units whose bound user equals userId.
     */
    private void onShareDataSizeChanged(int userId) {
        for (Map.Entry<SDKVideoRender, SDKVideoViewUnitsInfo> entry : mVideoUnitHashMap.entrySet()) {
            SDKVideoViewUnitsInfo unitsInfo = entry.getValue();
            if (unitsInfo == null) {
                continue;
            }
            if (unitsInfo.mUnitShareVideo != null && unitsInfo.mUnitShareVideo.getUser() == userId) {
                unitsInfo.mUnitShareVideo.onShareDataSizeChanged(userId);
            }
        }
    }

    /**
     * Applies the same zoom level and focus point to the share unit of every render.
     */
    public void switchToLevel(float sightLevel, float x, float y) {
        for (Map.Entry<SDKVideoRender, SDKVideoViewUnitsInfo> entry : mVideoUnitHashMap.entrySet()) {
            SDKVideoViewUnitsInfo unitsInfo = entry.getValue();
            if (unitsInfo == null) {
                continue;
            }
            if (unitsInfo.mUnitShareVideo != null) {
                unitsInfo.mUnitShareVideo.switchToLevel(sightLevel, x, y);
            }
        }
    }

    /**
     * The static counter methods below share one class-level lock, so the counter never changes
     * during a read.
     */
    public static synchronized void incrementGLRunTaskCount() {
        needWaitGLRunTaskCount++;
    }

    public static synchronized void decrementGLRunTaskCount() {
        needWaitGLRunTaskCount--;
    }

    public static synchronized void resetWaitGLRunTaskCount() {
        needWaitGLRunTaskCount = 0;
    }

    public static synchronized int getWaitGLRunTaskCount() {
        return needWaitGLRunTaskCount;
    }
}
