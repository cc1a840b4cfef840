/*
 * Drives one rectangular tile of a video renderer. It binds the tile to a user id, picks a
 * subscription height from the tile size, the screen size and an optional fixed resolution, and
 * then either streams that user's video or draws an avatar bitmap in its place. setUser goes
 * through updateRenderContainer and subscribeVideo, which call startVideo, stopVideo, showAvatar
 * and clearRenderer on the renderer handle mRenderInfo through a VideoSessionMgr. pause stores the
 * requested user in mPausedUserId so that resume can replay setUser, and onDestroy sets a flag
 * that turns the avatar calls into no-ops. initDefaultResources must run before createTextBmp,
 * because createTextBmp reads s_textPaint and s_textHeight.
 */
package us.zoom.internal.video;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.widget.TextView;

import us.zoom.core.helper.ZMLog;
import us.zoom.internal.JNIMappingHelper;
import us.zoom.internal.SDKApplication;
import us.zoom.libtools.utils.ZmStringUtils;
import us.zoom.sdk.ZoomVideoSDKVideoResolution;
import us.zoom.video_sdk.BitmapFileLoader;
import us.zoom.video_sdk.DisplayUtils;
import us.zoom.video_sdk.VideoCapability;
import us.zoom.video_sdk.ParamFormatter;

public class SDKVideoUnit implements ISDKVideoUnit {
    private static final int AVATAR_TYPE_BIG = 2;
    private static final int AVATAR_TYPE_NONE = 0;
    private static final int AVATAR_TYPE_SMALL = 1;
    /**
     * Tile heights at or below 400 never reach the 410 bucket in startVideo. Heights at or below
     * 240 always get the 240 bucket, whatever the screen height.
     */
    private static final int HOLD_FOR_MOBILE_SIZE1 = 240;
    private static final int HOLD_FOR_MOBILE_SIZE2 = 400;
    private static final int MAX_AVATAR_AREA = 160000;
    private static final int PIC_AVATAR = 0;
    public static final int SSB_MC_FREEWAY_INDEX = 1;
    /**
     * Share of each screen dimension the tile must cover before 720p is subscribed. On a 1080x2340
     * screen the tile needs at least 648 px of width and 1404 px of height.
     */
    private static final double SUBSCRIBE_720_THREAD = 0.6d;
    private static final int TEXT_PADDING_VERTICAL = 2;
    private static final int TEXT_SIZE = 16;
    public static final int TYPE_ACTIVE = 1;
    public static final int TYPE_ATTENDEE = 0;
    /**
     * Shared by every unit and filled only by initDefaultResources.
     */
    private static int s_textHeight = 0;
    private static TextPaint s_textPaint = null;
    private static Typeface s_typeface = null;
    private String TAG = "SDKVideoUnit";
    private int mAspectMode = 0;
    /**
     * Image paths that createAvatarBitmap loads. When both are empty or null, no avatar is drawn.
     */
    private String mAvatarBig;
    private int mAvatarType = 0;
    private String mAvatarSmall;
    private boolean mHasAvatar = false;
    private int mHeight;
    private boolean mIsDestroyed = false;
    private boolean mIsFloating = false;
    private boolean mIsH323User = false;
    private boolean mIsKeyUnit;
    private boolean mIsMySelf = false;
    private boolean mIsPaused = false;
    private boolean mIsPureCallInUser = false;
    private int mLeft;
    /**
     * Handle and original size of the avatar picture already added to the renderer. When it is
     * null, showAvatar must load and add a new bitmap. It is reset on each subscribe and whenever
     * the tile size changes.
     */
    private ISDKVideoUnit.SDKPicInfo mPiAvatar;
    /**
     * The user id asked for while paused. resume replays it, and removeUser and a successful
     * subscribe reset it to 0.
     */
    private long mPausedUserId = 0;
    private boolean mbNetworkRestrictionMode = false;
    private boolean mbPreviewing = false;
    private boolean mbShowingVideo = false;
    /**
     * Renderer handle passed to every VideoSessionMgr call. When it is 0, stopVideo and
     * stopPreview skip clearing the renderer.
     */
    private long mRenderInfo;
    /**
     * Last video type this unit acted on. stopVideo sets it to -1 and pause sets it to 0.
     * updateRenderContainer skips an unselected user only while the current type still equals this
     * value.
     */
    private long mShowType = -1;
    private int mTop;
    private int mType = 0;
    private String mUnitName = null;
    private long mUserId = 0;
    /**
     * Type code from getVideoTypeByID. Code 0 makes the unit draw the avatar, negative results are
     * replaced by 2, and onIdle drops the avatar when the code is 2.
     */
    private int mVideoType = 2;
    private int mWidth;
    /**
     * Holds a user id whose querySubStatus check failed in subscribeVideo. It is cleared when a
     * later subscribe succeeds.
     */
    protected long subUserId = 0;

    /**
     * Per-unit session manager created in the constructor. Nearly every method checks it for null
     * and only logs when it is missing.
     */
    VideoSessionMgr videoMgr;

    /**
     * Returns true at once when a fixed resolution of 720p or above is set and it is not Auto.
     * Otherwise the height must be at least 720, and the tile must cover at least 60 percent of
     * both screen dimensions. Example on a 1080x1920 screen: a 720x1200 tile passes (1152 <= 1200
     * and 648 <= 720), while a 720x1100 tile fails on height. A null application also yields
     * false.
     */
    private boolean canSubscribe720(int height) {
        ZoomVideoSDKVideoResolution zoomVideoSDKVideoResolution = this.sdkVideoResolution;
        if (!(zoomVideoSDKVideoResolution == null || zoomVideoSDKVideoResolution == ZoomVideoSDKVideoResolution.ZoomVideoSDKResolution_Auto || zoomVideoSDKVideoResolution.getValue() < ZoomVideoSDKVideoResolution.VideoResolution_720P.getValue())) {
            return true;
        }
        if (height < 720) {
            return false;
        }
        int width = getWidth();
        SDKApplication application = SDKApplication.getInstance();
        if (application == null) {
            ZMLog.e(this.TAG, "canSubscribe720 fail for null context");
            return false;
        }
        int screenHeight = DisplayUtils.getDisplayHeight(application);
        int screenWidth = DisplayUtils.getDisplayWidth(application);
        if (screenHeight * SUBSCRIBE_720_THREAD > height || screenWidth * SUBSCRIBE_720_THREAD > width) {
            ZMLog.e(this.TAG, "canSubscribe720 fail for the param is height: " + height + ", width: " + width + ",screenHeight: " + screenHeight + ",screenWidth: " + screenWidth);
            return false;
        }
        return true;
    }

    /**
     * Tries the big path first and falls back to the small one; with no big path, it tries the
     * small path and then the big one. mAvatarType becomes 2 only when the big path loads first,
     * and either fallback sets it to 1. showAvatar uses this to choose a 200dp or 60dp minimum
     * size. Returns null when both paths are empty or no load succeeds.
     */
    private Bitmap createAvatarBitmap() {
        Bitmap bitmap = null;
        if (!ZmStringUtils.isEmptyOrNull(this.mAvatarBig)) {
            bitmap = BitmapFileLoader.loadBitmap(this.mAvatarBig, MAX_AVATAR_AREA, false, false);
            if (bitmap != null) {
                this.mAvatarType = 2;
            } else if (!ZmStringUtils.isEmptyOrNull(this.mAvatarSmall)) {
                bitmap = BitmapFileLoader.loadBitmap(this.mAvatarSmall, MAX_AVATAR_AREA, false, false);
                this.mAvatarType = 1;
            }
        } else if (!ZmStringUtils.isEmptyOrNull(this.mAvatarSmall)) {
            bitmap = BitmapFileLoader.loadBitmap(this.mAvatarSmall, MAX_AVATAR_AREA, false, false);
            if (bitmap != null) {
                this.mAvatarType = 1;
            } else if (!ZmStringUtils.isEmptyOrNull(this.mAvatarBig)) {
                bitmap = BitmapFileLoader.loadBitmap(this.mAvatarBig, MAX_AVATAR_AREA, false, false);
                this.mAvatarType = 1;
            }
        }
        return bitmap;
    }

    /**
     * Width is the measured, shortened name plus 6dp of padding plus textLeft, capped at
     * maxTextRight. Height is always s_textHeight. Example with textLeft 10, maxTextRight 300 and
     * 18 px of padding: the name may take up to 272 px. Returns null when bitmap allocation
     * throws.
     */
    private Bitmap createTextBmp(String name, int textLeft, int maxTextRight) {
        TextPaint textPaint = s_textPaint;
        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        int padding = DisplayUtils.dip2px(SDKApplication.getInstance(), 6.0f);
        String ellipseName = ellipseName(name, textPaint, (maxTextRight - textLeft) - padding);
        int width = (int) textPaint.measureText(ellipseName) + padding + textLeft;
        int textHeight = s_textHeight;
        if (width > maxTextRight) {
            width = maxTextRight;
        }
        Bitmap bitmap;
        try {
            bitmap = Bitmap.createBitmap(width, textHeight, Bitmap.Config.ARGB_8888);
        }
        catch (Throwable th) {
            ZMLog.e(this.TAG, th, (String) null, new Object[0]);
            return null;
        }
        Canvas canvas = new Canvas(bitmap);
        Paint backgroundPaint = new Paint();
        backgroundPaint.setColor(Color.BLACK);
        // The black rectangle fills the whole bitmap. The name is drawn at textLeft plus half the
        // padding, so the padding splits evenly around it.
        canvas.drawRect(new RectF(0.0f, 0.0f, width, textHeight), backgroundPaint);
        // vertically center the text baseline inside the bitmap
        canvas.drawText(ellipseName, padding / 2 + textLeft, canvas.getHeight() / 2 - ((fontMetrics.bottom - fontMetrics.top) / 2.0f + fontMetrics.top), textPaint);
        return bitmap;
    }

    private String ellipseName(String name, TextPaint textPaint, int maxName) {
        return ZmStringUtils.ellipseString(name, maxName, textPaint);
    }

    /**
     * Builds the shared white, anti-aliased 16sp paint from a TextView's default typeface.
     * s_textHeight is the font's top-to-bottom extent plus 4dp, which is TEXT_PADDING_VERTICAL on
     * each side. Calling it again replaces the paint for every unit.
     */
    public static void initDefaultResources() {
        s_textPaint = new TextPaint();
        Typeface typeface = new TextView(SDKApplication.getInstance()).getTypeface();
        s_typeface = typeface;
        s_textPaint.setTypeface(typeface);
        s_textPaint.setTextSize(DisplayUtils.sp2px(SDKApplication.getInstance(), 16.0f));
        s_textPaint.setColor(Color.WHITE);
        s_textPaint.setAntiAlias(true);
        Paint.FontMetrics fontMetrics = s_textPaint.getFontMetrics();
        s_textHeight = ((int) (fontMetrics.bottom - fontMetrics.top)) + DisplayUtils.dip2px(SDKApplication.getInstance(), 4.0f);
    }

    /**
     * Compares all four bounds, and a null argument counts as different. updateUnitInfo relies on
     * this to skip layout calls when nothing moved.
     */
    private boolean isSameInfo(RendererUnitInfo unitInfo) {
        if (unitInfo == null) {
            return false;
        }
        return this.mLeft == unitInfo.left && this.mTop == unitInfo.top && this.mWidth == unitInfo.width && this.mHeight == unitInfo.height;
    }

    /**
     * Compares this unit's user id with the local user id from the native layer.
     */
    private boolean isSameUserWithMySelf() {
        return this.mUserId == JNIMappingHelper.getMyself();
    }

    /**
     * Does nothing after onDestroy. The cached handle and mHasAvatar are cleared only when
     * removePic reports success, so a failed removal leaves both set.
     */
    private void removeAvatar() {
        if (!this.mIsDestroyed) {
            if (this.videoMgr == null) {
                ZMLog.e(this.TAG, "removeAvatar: videoMgr is null");
                return;
            }
            ZMLog.i(this.TAG, "removeAvatar, mUserId=%d", this.mUserId);
            if (this.videoMgr.removePic(this.mRenderInfo, 0)) {
                this.mPiAvatar = null;
                this.mHasAvatar = false;
            }
        }
    }

    private void removeUserName() {
        ZMLog.i(this.TAG, "removeUserName, mUserId=%d", this.mUserId);
        if (!this.mIsDestroyed) {
            if (this.videoMgr == null) {
                ZMLog.e(this.TAG, "removeUserName: videoMgr is null");
            }
        }
    }

    /**
     * Uses the cached picture size when mPiAvatar exists, and otherwise loads a fresh bitmap. The
     * size is first enlarged to the 200dp or 60dp minimum, then shrunk to fit the tile, and the
     * result is centred. Example at density 2 (a 120 px minimum for a small avatar) in a 300x200
     * tile: an 80x100 bitmap grows to 120x150, fits, and lands at [90,25,210,175]. Integer
     * division truncates each scaled side.
     */
    private void showAvatar() {
        int bitmapWidth;
        int bitmapHeight;
        Bitmap bitmap;
        if (!this.mIsDestroyed) {
            if (this.videoMgr == null) {
                ZMLog.e(this.TAG, "showAvatar: videoMgr is null(2)");
                return;
            }
            ISDKVideoUnit.SDKPicInfo picInfo = this.mPiAvatar;
            if (picInfo != null) {
                bitmapWidth = picInfo.bmpWidth;
                bitmapHeight = picInfo.bmpHeight;
                bitmap = null;
            } else {
                bitmap = createAvatarBitmap();
                if (bitmap == null) {
                    return;
                }
                bitmapWidth = bitmap.getWidth();
                bitmapHeight = bitmap.getHeight();
            }
            // Zero sides are rejected here because the scaling below divides by both of them.
            if (bitmapWidth == 0 || bitmapHeight == 0) {
                ZMLog.e(this.TAG, "showAvatar: avatar width or height is 0");
                return;
            }
            int dip2Pixel = this.mAvatarType == 2 ? DisplayUtils.dip2px(SDKApplication.getInstance(), 200.0f) : DisplayUtils.dip2px(SDKApplication.getInstance(), 60.0f);
            if (bitmapWidth < dip2Pixel || bitmapHeight < dip2Pixel) {
                if (bitmapWidth < dip2Pixel) {
                    bitmapHeight = (bitmapHeight * dip2Pixel) / bitmapWidth;
                    bitmapWidth = dip2Pixel;
                }
                if (bitmapHeight < dip2Pixel) {
                    bitmapWidth = (bitmapWidth * dip2Pixel) / bitmapHeight;
                    bitmapHeight = dip2Pixel;
                }
            }
            // shrink to fit inside the unit, keeping the aspect ratio
            if (bitmapWidth > this.mWidth) {
                bitmapHeight = (bitmapHeight * this.mWidth) / bitmapWidth;
                bitmapWidth = this.mWidth;
            }
            if (bitmapHeight > this.mHeight) {
                bitmapWidth = (bitmapWidth * this.mHeight) / bitmapHeight;
                bitmapHeight = this.mHeight;
            }
            int left = (this.mWidth - bitmapWidth) / 2;
            int right = left + bitmapWidth;
            int top = (this.mHeight - bitmapHeight) / 2;
            int bottom = top + bitmapHeight;
            // A new picture replaces whatever sits in slot 0. The bitmap is recycled right after
            // addPic, so only the returned handle and the unscaled size are kept. An existing
            // picture is only moved to the new bounds.
            if (this.mPiAvatar == null) {
                this.videoMgr.removePic(this.mRenderInfo, 0);
                long addPic = this.videoMgr.addPic(this.mRenderInfo, 0, bitmap, 255, 0, left, top, right, bottom);
                if (addPic != 0) {
                    this.mPiAvatar = new ISDKVideoUnit.SDKPicInfo(addPic, bitmap.getWidth(), bitmap.getHeight());
                }
                bitmap.recycle();
                ZMLog.i(this.TAG, "showAvatar, mUserId=%d, bounds=[%d,%d,%d,%d], dataHandle=%d", this.mUserId, left, top, right, bottom, addPic);
            } else {
                this.videoMgr.movePic2(this.mRenderInfo, 0, left, top, right, bottom);
            }
            this.mHasAvatar = true;
        }
    }

    /**
     * When the new id is a different video, the old user is dropped. When there is no user or the
     * video is the same, only a running preview is stopped, and its renderer is cleared unless
     * this unit shows the local user. While paused, the id is only stored. Otherwise the user is
     * subscribed when the id is 1 or querySubStatus allows it; if neither holds, mUserId becomes 0
     * and the id is parked in subUserId.
     */
    private void subscribeVideo(long userId) {
        ZMLog.e(this.TAG, "subscribe: userId=%d", userId);
        if (userId != 0) {
            VideoSessionMgr videoSessionMgr = this.videoMgr;
            if (videoSessionMgr != null) {
                if (this.mUserId == 0 || videoSessionMgr.isSameVideo(this.mUserId, userId)) {
                    if (this.mbPreviewing) {
                        removeUser(isSameUserWithMySelf() ^ true);
                    }
                } else {
                    removeUser();
                }
                if (isPaused()) {
                    this.mPausedUserId = userId;
                    return;
                }
                this.mPausedUserId = 0;
                if (userId == 1 || this.videoMgr.querySubStatus(userId)) {
                    this.subUserId = 0;
                    this.mUserId = userId;
                    // mUserId is assigned first because startVideo passes it to showAttendeeVideo
                    // or showActiveVideo. mIsMySelf is only refreshed afterwards.
                    startVideo();
                    this.mPiAvatar = null;
                    if (this.mUserId == 0) {
                        this.mIsMySelf = false;
                    } else {
                        this.mIsMySelf = isSameUserWithMySelf();
                    }
                    this.mVideoType = this.videoMgr.getVideoTypeByID(this.mUserId);
                    if (this.mVideoType < 0) {
                        this.mVideoType = 2;
                    }
                    if (this.mVideoType == 0) {
                        clearRenderer();
                        ZMLog.i(this.TAG, "subscribe, CMM_SHOW_AVATAR, mIsMySelf=%b, isVideoStarted=%b, isPreviewing=%b", this.mIsMySelf, this.videoMgr.isVideoStarted(), this.videoMgr.isPreviewing());
                        // For the local user, the avatar is drawn only when neither their video
                        // nor a preview is running. In every other case mShowType stays unchanged.
                        if (!this.mIsMySelf || (!this.videoMgr.isVideoStarted() && !this.videoMgr.isPreviewing())) {
                            this.mShowType = this.mVideoType;
                            showAvatar();
                        }
                    } else {
                        this.mShowType = this.mVideoType;
                    }
                    ZMLog.i(this.TAG, "subscribe, userId=%d", this.mUserId);
                    return;
                }
                this.mUserId = 0;
                this.subUserId = userId;
            }
        }
    }

    /**
     * Runs only for a user who is already this unit's video, and does nothing while paused. It
     * returns early when the id is not 1, the user is not selected and the type equals mShowType.
     * Type 0 stops the local user's video, clears the renderer and shows the avatar. Any other
     * type that changed is recorded, and video restarts only for the local user.
     */
    private void updateRenderContainer(long userId) {
        if (!isPaused()) {
            if (this.videoMgr == null) {
                ZMLog.e(this.TAG, "updateRenderContainer: videoMgr is null");
                return;
            }
            this.mVideoType = this.videoMgr.getVideoTypeByID(userId);
            if (userId != 1 && !this.videoMgr.isSelectedUser(userId) && this.mVideoType == this.mShowType) {
                return;
            }
            boolean isSameUserWithMySelf = isSameUserWithMySelf();
            if (this.mVideoType == 0) {
                if (isSameUserWithMySelf) {
                    stopVideo(true);
                }
                clearRenderer();
                ZMLog.i(this.TAG, "updateRenderContainer, CMM_SHOW_AVATAR, mIsMySelf=%b, isVideoStarted=%b, isPreviewing=%b", this.mIsMySelf, this.videoMgr.isVideoStarted(), this.videoMgr.isPreviewing());
                if (!isSameUserWithMySelf || (!this.videoMgr.isVideoStarted() && !this.videoMgr.isPreviewing())) {
                    this.mShowType = this.mVideoType;
                    showAvatar();
                }
            } else if (this.mVideoType != this.mShowType) {
                this.mShowType = this.mVideoType;
                if (isSameUserWithMySelf) {
                    startVideo();
                }
            }
            ZMLog.i(this.TAG, "updateRenderContainer, mVideoType=%d", this.mVideoType);
        }
    }

    /**
     * A null unitInfo leaves all bounds at 0 until updateUnitInfo supplies them.
     */
    public SDKVideoUnit(boolean isKeyUnit, long rendererInfo, RendererUnitInfo unitInfo) {
        this.mIsKeyUnit = isKeyUnit;
        this.mRenderInfo = rendererInfo;
        if (unitInfo != null) {
            this.mLeft = unitInfo.left;
            this.mTop = unitInfo.top;
            this.mWidth = unitInfo.width;
            this.mHeight = unitInfo.height;
        }
        this.videoMgr = new VideoSessionMgr();
    }

    @Override
    public void clearRenderer() {
        VideoSessionMgr videoSessionMgr = this.videoMgr;
        if (videoSessionMgr == null) {
            ZMLog.e(this.TAG, "clearRenderer: videoMgr is null");
        } else {
            videoSessionMgr.clearRenderer(this.mRenderInfo);
        }
    }

    public int getAspectMode() {
        return this.mAspectMode;
    }

    @Override
    public int getBottom() {
        return this.mTop + this.mHeight;
    }

    @Override
    public int getHeight() {
        return this.mHeight;
    }

    @Override
    public int getLeft() {
        return this.mLeft;
    }

    @Override
    public long getRendererInfo() {
        return this.mRenderInfo;
    }

    @Override
    public int getRight() {
        return this.mLeft + this.mWidth;
    }

    @Override
    public int getTop() {
        return this.mTop;
    }

    public int getType() {
        return this.mType;
    }

    @Override
    public String getUnitName() {
        return this.mUnitName;
    }

    @Override
    public long getUser() {
        return this.mUserId;
    }

    @Override
    public int getWidth() {
        return this.mWidth;
    }

    public boolean isFloating() {
        return this.mIsFloating;
    }

    public boolean isKeyUnit() {
        return this.mIsKeyUnit;
    }

    public boolean isMySelf() {
        return this.mIsMySelf;
    }

    @Override
    public boolean isPaused() {
        return this.mIsPaused;
    }

    /**
     * Both edges are inclusive. With left 0 and width 100, x of 100 still counts as inside.
     */
    public boolean isPointInUnit(float x, float y) {
        return x >= getLeft() && x <= getRight() && y >= getTop() && y <= getBottom();
    }

    public boolean isVideoShowing() {
        return this.mbShowingVideo;
    }

    /**
     * Clears the destroyed flag, so a unit can show avatars again after onDestroy.
     */
    @Override
    public void onCreate() {
        ZMLog.i(this.TAG, "onCreate");
        this.mIsDestroyed = false;
    }

    /**
     * The avatar is removed before mIsDestroyed is set because removeAvatar does nothing once the
     * flag is true. When the manager is null, the flag stays false.
     */
    @Override
    public void onDestroy() {
        ZMLog.i(this.TAG, "onDestroy, mUserId=%d", this.mUserId);
        removeAvatar();
        removeUserName();
        VideoSessionMgr videoSessionMgr = this.videoMgr;
        if (videoSessionMgr == null) {
            ZMLog.e(this.TAG, "destroy: videoMgr is null");
            return;
        }
        videoSessionMgr.destroyVideoUnit(this);
        this.mIsDestroyed = true;
    }

    @Override
    public void onGLViewSizeChanged(int width, int height) {
        ZMLog.i(this.TAG, "onGLViewSizeChanged, mUserId=%d", this.mUserId);
        VideoSessionMgr videoSessionMgr = this.videoMgr;
        if (videoSessionMgr == null) {
            ZMLog.e(this.TAG, "onGLViewSizeChanged: videoMgr is null");
            return;
        }
        videoSessionMgr.glViewSizeChanged(this.mRenderInfo, width, height);
    }

    /**
     * Drops the avatar once a bound user has type 2 video and the unit is not paused.
     */
    @Override
    public void onIdle() {
        if (this.mUserId != 0) {
            if (this.mVideoType == 2 && this.mHasAvatar && !isPaused()) {
                removeAvatar();
            }
        }
    }

    /**
     * Only refreshes mVideoType. The change takes effect at the next setUser or
     * updateRenderContainer.
     */
    public void onUserVideoStatus() {
        VideoSessionMgr videoSessionMgr = this.videoMgr;
        if (videoSessionMgr == null) {
            ZMLog.e(this.TAG, "onUserVideoStatus: videoMgr is null");
        } else if (this.mUserId != 0) {
            this.mVideoType = videoSessionMgr.getVideoTypeByID(this.mUserId);
        }
    }

    /**
     * Repeated calls do nothing. Video is stopped without clearing the renderer, and mShowType 0
     * makes the next type check re-run.
     */
    @Override
    public void pause() {
        if (!this.mIsPaused) {
            this.mIsPaused = true;
            this.mShowType = 0;
            if (this.mbShowingVideo) {
                stopVideo(false);
            }
        }
    }

    @Override
    public void removeUser() {
        removeUser(true);
    }

    /**
     * Replays the id requested during the pause. Otherwise it re-runs setUser for the current user
     * and then calls startVideo again, even though subscribeVideo may already have started video.
     */
    @Override
    public void resume() {
        if (this.mIsPaused) {
            this.mIsPaused = false;
            if (this.mPausedUserId != 0) {
                setUser(this.mPausedUserId);
            } else if (this.mUserId != 0) {
                setUser(this.mUserId);
                startVideo();
            }
        }
    }

    /**
     * The mode is stored even when the manager is null, so getAspectMode still reports it.
     */
    public void setAspectMode(int aspectMode) {
        this.mAspectMode = aspectMode;
        VideoSessionMgr videoSessionMgr = this.videoMgr;
        if (videoSessionMgr != null) {
            videoSessionMgr.setAspectMode(this.mRenderInfo, aspectMode);
        }
    }

    public void setIsFloating(boolean isFloating) {
        this.mIsFloating = isFloating;
    }

    /**
     * With bShow set, video is stopped before the flag changes and restarted after it. This lets
     * startVideo pick the restricted height: 90 for attendee units, and 360 for non-floating
     * active units.
     */
    public void setNetworkRestrictionMode(boolean viewAndSend, boolean bShow) {
        if (bShow) {
            stopVideo(false);
        }
        this.mbNetworkRestrictionMode = viewAndSend;
        if (bShow) {
            startVideo();
        }
    }

    private ZoomVideoSDKVideoResolution sdkVideoResolution = null;

    /**
     * A refresh is needed when the reference changes or when two non-null resolutions differ in
     * value. The refresh re-runs setUser for the current user, which does nothing while mUserId is
     * 0.
     */
    public void setResolution(ZoomVideoSDKVideoResolution resolution) {
        boolean needRefresh = resolution != this.sdkVideoResolution;
        ZoomVideoSDKVideoResolution zoomVideoSDKVideoResolution = this.sdkVideoResolution;
        if (zoomVideoSDKVideoResolution != null && resolution != null && zoomVideoSDKVideoResolution.getValue() != resolution.getValue()) {
            needRefresh = true;
        }
        this.sdkVideoResolution = resolution;
        if (needRefresh) {
            setUser(this.mUserId, true);
        }
    }

    public void setType(int type) {
        this.mType = type;
    }

    /**
     * Suffixes the log tag with the name, and falls back to the plain tag for an empty or null
     * name.
     */
    @Override
    public void setUnitName(String name) {
        this.mUnitName = name;
        if (ZmStringUtils.isEmptyOrNull(this.mUnitName)) {
            this.TAG = "SDKVideoUnit";
            return;
        }
        this.TAG = "SDKVideoUnit:" + this.mUnitName;
    }

    /**
     * Always passes true, so subscribeVideo runs even for the same video that is already showing.
     */
    @Override
    public void setUser(long userId) {
        setUser(userId, true);
    }

    /**
     * The preview and showing flags are set only when the device preview actually starts.
     */
    public void startPreview(String strDevType) {
        VideoSessionMgr videoSessionMgr = this.videoMgr;
        if (videoSessionMgr == null) {
            ZMLog.e(this.TAG, "startPreview: videoMgr is null");
        } else if (videoSessionMgr.startPreviewDevice(this.mRenderInfo, strDevType)) {
            this.mbPreviewing = true;
            this.mbShowingVideo = true;
        }
    }

    /**
     * The subscription height is chosen in three steps: a screen-relative bucket when 720p is not
     * allowed, then an override from a fixed resolution, then a rule for each unit type. Example
     * on a 2400 px high screen with a 600 px tile: 600 is below 800 but not below 400 or 240, so
     * the bucket is 250. mbShowingVideo is set before any height is chosen.
     */
    public void startVideo() {
        ZMLog.i(this.TAG, "startVideo, mUserId=%d, mType=%d", this.mUserId, this.mType);
        if (this.videoMgr == null) {
            ZMLog.e(this.TAG, "startVideo: videoMgr is null");
            return;
        }
        this.mbShowingVideo = true;
        int videoHeight = getHeight();
        // pick a subscription size bucket relative to the screen height
        if (!canSubscribe720(videoHeight)) {
            SDKApplication application = SDKApplication.getInstance();
            // Without an application instance, the raw tile height is kept as the request.
            if (application != null) {
                int screenHeight = DisplayUtils.getDisplayHeight(application);
                if (videoHeight < screenHeight / 3 || videoHeight <= HOLD_FOR_MOBILE_SIZE2) {
                    if (videoHeight < screenHeight / 6 || videoHeight <= HOLD_FOR_MOBILE_SIZE1) {
                        videoHeight = 240;
                    } else {
                        videoHeight = 250;
                    }
                } else {
                    videoHeight = 410;
                }
            }
        }
        // A fixed resolution overrides the bucket: 90P gives 90, 180P gives 250, 360P gives 410,
        // 720P gives 720 and 1080P gives 1080. Any other value, such as Auto, keeps the bucket.
        if (this.sdkVideoResolution != null) {
            if (this.sdkVideoResolution == ZoomVideoSDKVideoResolution.VideoResolution_90P) {
                videoHeight = 90;
            } else if (this.sdkVideoResolution == ZoomVideoSDKVideoResolution.VideoResolution_180P) {
                videoHeight = 250;
            } else if (this.sdkVideoResolution != ZoomVideoSDKVideoResolution.VideoResolution_360P) {
                if (this.sdkVideoResolution == ZoomVideoSDKVideoResolution.VideoResolution_720P) {
                    videoHeight = 720;
                } else if (this.sdkVideoResolution == ZoomVideoSDKVideoResolution.VideoResolution_1080P) {
                    videoHeight = 1080;
                }
            } else {
                videoHeight = 410;
            }
        }
        // Type 0 takes the attendee path and type 1 the active path. Any other type requests no
        // video.
        int unitType = this.mType;
        if (unitType != 0) {
            if (unitType == 1) {
                // A floating active unit asks for 90, a restricted one for 360, and otherwise the
                // computed height. When that cannot reach 720, 180p is enabled and the attendee
                // path is used. Otherwise the request is 720, or, when high resolution is
                // supported, the height itself up to 720 and 1080 above it.
                int minHeight = 90;
                if (!isFloating()) {
                    if (this.mbNetworkRestrictionMode) {
                        minHeight = 360;
                    } else {
                        minHeight = videoHeight;
                    }
                }
                ZMLog.d(this.TAG, ParamFormatter.concat("showActiveVideo height:", minHeight));
                if (!canSubscribe720(minHeight)) {
                    this.videoMgr.enable180p(true);
                    this.videoMgr.showAttendeeVideo(this.mRenderInfo, this.mUserId, minHeight, false);
                    return;
                }
                this.videoMgr.enable180p(false);
                int activeHeight = 720;
                if (VideoCapability.isHighResolutionSupported()) {
                    if (minHeight <= 720) {
                        activeHeight = minHeight;
                    } else {
                        activeHeight = 1080;
                    }
                }
                this.videoMgr.showActiveVideo(this.mRenderInfo, this.mUserId, activeHeight);
            }
        } else if (this.mbNetworkRestrictionMode) {
            videoHeight = 90;
            this.videoMgr.showAttendeeVideo(this.mRenderInfo, this.mUserId, videoHeight, this.mIsFloating);
        } else {
            this.videoMgr.showAttendeeVideo(this.mRenderInfo, this.mUserId, videoHeight, this.mIsFloating);
        }
    }

    public void stopPreview() {
        stopPreview(true);
    }

    /**
     * stopShowVideo is issued only when a user is bound. mShowType -1 forces the next type check
     * to act. The renderer is cleared only on request and when the handle is non-zero.
     */
    public void stopVideo(boolean isClear) {
        ZMLog.i(this.TAG, "stopVideo, clearRenderer=%b, mUserId=%d", isClear, this.mUserId);
        VideoSessionMgr videoSessionMgr = this.videoMgr;
        if (videoSessionMgr == null) {
            ZMLog.e(this.TAG, "stopVideo: videoMgr is null");
            return;
        }
        this.mbShowingVideo = false;
        if (this.mUserId != 0) {
            videoSessionMgr.stopShowVideo(this.mRenderInfo);
        }
        this.mShowType = -1;
        if (isClear && this.mRenderInfo != 0) {
            this.videoMgr.clearRenderer(this.mRenderInfo);
        }
    }

    @Override
    public void switchToLevel(float x, float y, float level) {
    }

    @Override
    public void updateUnitInfo(RendererUnitInfo unitInfo) {
    }

    /**
     * Always forgets the paused id, and stops any preview using the caller's clear flag. A bound
     * user has their video stopped without clearing, and is then unbound together with their
     * avatar.
     */
    public void removeUser(boolean clearRenderer) {
        ZMLog.i(this.TAG, "removeUser, mUserId=%d, clearRenderer=%b", this.mUserId, clearRenderer);
        this.mPausedUserId = 0;
        if (this.mbPreviewing) {
            stopPreview(clearRenderer);
        }
        if (this.mUserId != 0) {
            stopVideo(false);
            this.mUserId = 0;
            this.mIsMySelf = false;
            removeAvatar();
            removeUserName();
        }
    }

    /**
     * Reads the shared VideoSessionMgr instance rather than this unit's field, and ignores user 0.
     * The same video first refreshes its container. subscribeVideo then runs when the video
     * differs, when nothing is showing, or when bShowWithoutIDR is true.
     */
    public void setUser(long userId, boolean bShowWithoutIDR) {
        if (userId != 0) {
            VideoSessionMgr videoSessionMgr = VideoSessionMgr.getInstance();
            if (videoSessionMgr == null) {
                ZMLog.e(this.TAG, "setUser: videoMgr is null");
                return;
            }
            ZMLog.i(this.TAG, "setUser, userId=%d", userId);
            if (videoSessionMgr.isSameVideo(this.mUserId, userId)) {
                updateRenderContainer(userId);
            }
            if (!videoSessionMgr.isSameVideo(this.mUserId, userId) || !this.mbShowingVideo || bShowWithoutIDR) {
                subscribeVideo(userId);
            }
        }
    }

    /**
     * mbShowingVideo is cleared only when no user is bound, since a subscribed user's video keeps
     * that flag.
     */
    public void stopPreview(boolean isClear) {
        VideoSessionMgr videoSessionMgr = this.videoMgr;
        if (videoSessionMgr == null) {
            ZMLog.e(this.TAG, "stopPreview: videoMgr is null");
            return;
        }
        videoSessionMgr.stopPreviewDevice(this.mRenderInfo);
        if (this.mUserId == 0) {
            this.mbShowingVideo = false;
        }
        this.mbPreviewing = false;
        if (isClear && this.mRenderInfo != 0) {
            this.videoMgr.clearRenderer(this.mRenderInfo);
        }
    }

    /**
     * Runs only when the bounds actually change, and stores them even if the manager is null. A
     * move without a resize keeps mPiAvatar, so showAvatar only moves the picture. A resize drops
     * it, so a fresh bitmap is loaded and added.
     */
    public void updateUnitInfo(int bigType, int smallType, RendererUnitInfo unitInfo) {
        if (unitInfo == null) {
            ZMLog.e(this.TAG, "updateUnitInfo: unitInfo is null");
        } else if (!isSameInfo(unitInfo)) {
            boolean sizeChanged = true;
            if (this.mWidth == unitInfo.width && this.mHeight == unitInfo.height) {
                sizeChanged = false;
            }
            this.mLeft = unitInfo.left;
            this.mTop = unitInfo.top;
            this.mWidth = unitInfo.width;
            this.mHeight = unitInfo.height;
            if (sizeChanged) {
                this.mPiAvatar = null;
            }
            if (this.videoMgr == null) {
                ZMLog.e(this.TAG, "updateUnitInfo: videoMgr is null");
                return;
            }
            ZMLog.i(this.TAG, "updateUnitInfo: [%d, %d, %d, %d]", this.mLeft, this.mTop, this.mWidth, this.mHeight);
            this.videoMgr.updateUnitLayout(this.mRenderInfo, bigType, smallType, unitInfo);
            if (this.mHasAvatar) {
                showAvatar();
            }
        }
    }
}
