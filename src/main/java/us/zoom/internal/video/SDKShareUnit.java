/*
 * Drives one on-screen rendering unit for a shared-content stream. It tracks the unit rectangle,
 * the GL view size, the content resolution, a zoom value and a content offset, and forwards
 * layout, visibility and destination-area updates to ShareSessionMgr, keyed by a native render
 * handle. A new resolution from onShareDataSizeChanged, or a scale from switchToLevel, is turned
 * into a zoom. The code then rebuilds the unit rectangle through updateUnitShare and
 * updateUnitInfo, clamps the offset in trimContentPos, and sends the offset and scaled size
 * through notifyDestAreaChanged. Zoom limits come from mShareSize, the unit size and the display
 * density, so until a valid resolution arrives the zoom helpers return fallback values.
 */
package us.zoom.internal.video;

import android.graphics.PointF;
import android.graphics.Rect;

import com.zipow.nydus.VideoSize;

import us.zoom.core.helper.ZMLog;
import us.zoom.internal.SDKApplication;
import us.zoom.internal.share.ShareSessionMgr;
import us.zoom.libtools.utils.ZmStringUtils;
import us.zoom.video_sdk.ContentRect;
import us.zoom.video_sdk.LogMessageBuilder;
import us.zoom.video_sdk.AspectRectUtils;
import us.zoom.video_sdk.BitUtils;
import us.zoom.video_sdk.ParamFormatter;

public class SDKShareUnit implements ISDKVideoUnit {
  /**
   * TAG is static and non-final, so setUnitName changes the log tag for every instance of this
   * class, not just this one.
   */
  private static String TAG = "SDKShareUnit";

  private String mUnitName = null;
  private boolean mIsPaused = false;
  private long mUserId = 0;
  /**
   * Native render handle passed to every ShareSessionMgr call; fixed for the life of the unit.
   */
  private final long mRenderInfo;
  /**
   * Fetched once in the constructor; each delegating method logs and returns early when it is
   * null.
   */
  ShareSessionMgr shareMgr;

  private int mLeft;
  private int mTop;
  private int mWidth;
  private int mHeight;

  /**
   * Size of the GL surface, updated by onGLViewSizeChanged; createShareUnitInfo uses it as the
   * bounds for the rebuilt rectangle.
   */
  private int mViewWidth, mViewHeight; 
  /**
   * Width-to-height ratio of the content, set by createRenderUnitArea; while it is 0,
   * ensureShareRatio leaves heights alone.
   */
  private float mShareRatio = 0;
  private int mActualShareContentWidth = 0;
  private int mActualShareContentHeight = 0;
  /**
   * Screen pixels per content pixel; 0 until first computed, and checkFitScreen treats any value
   * below 0.01 as fit.
   */
  private double mZoomVal = 0;
  /**
   * Level count that getScaleLevelsCount reports when no valid share size is known.
   */
  private final static int MAX_SHARE_SCALE_LEVEL_COUNT = 3;
  private final static int MAX_VELOCITY_IN_DIP = 1500;
  /**
   * Position of the content origin inside the unit, in unit pixels; trimContentPos keeps it at or
   * below 0 when the zoomed content is wider than the unit.
   */
  private float mContentX = 0;
  private float mContentY = 0;
  /**
   * Zoomed content size that notifyDestAreaChanged sends as the destination width and height.
   */
  private float mScaleWidth = 0;
  private float mScaleHeight = 0;
  private boolean mIsNotWaiting = false;
  /**
   * Latest rectangle from createShareUnitInfo; used as the unit bounds when centering and
   * trimming, and null until a constructor cell or the first rebuild supplies one.
   */
  private RendererUnitInfo mCurrentShareRenderInfo;
  /**
   * True while the zoom sits at the level-0 value; updateUnit uses it to choose between refitting
   * and keeping the current center.
   */
  private boolean mIsFitScreen = true;

  /**
   * With a null cell the rectangle and view size stay 0 and mCurrentShareRenderInfo stays null, so
   * zoomToFitUnit returns early until a rectangle exists.
   */
  public SDKShareUnit(long render_info, RendererUnitInfo cell, int viewWidth, int viewHeight) {
    mRenderInfo = render_info;

    if (cell != null) {
      mLeft = cell.left;
      mTop = cell.top;
      mWidth = cell.width;
      mHeight = cell.height;
      mViewWidth = viewWidth;
      mViewHeight = viewHeight;
      mCurrentShareRenderInfo = cell;
    }
    shareMgr = ShareSessionMgr.getInstance();
  }

  @Override
  public void clearRenderer() {
    if(shareMgr==null) {
      ZMLog.e(TAG,"clearRenderer: shareMgr is null");
      return;
    }
    shareMgr.clearRenderer(mRenderInfo);
  }

  /**
   * Left and top are the content offset inside the unit, and width and height are the zoomed
   * content size, as sent by notifyDestAreaChanged.
   */
  public void destAreaChanged(int left, int top, int width, int height) {
    if(shareMgr==null) {
      ZMLog.e(TAG,"destAreaChanged: shareMgr is null");
      return;
    }
    shareMgr.destAreaChanged(mRenderInfo, left, top, width, height);
  }

  @Override
  public int getBottom() {
    return mTop+mHeight;
  }

  @Override
  public int getHeight() {
    return mHeight;
  }

  @Override
  public int getLeft() {
    return mLeft;
  }

  @Override
  public long getRendererInfo() {
    return mRenderInfo;
  }

  @Override
  public int getRight() {
    return mLeft+mWidth;
  }

  @Override
  public int getTop() {
    return mTop;
  }

  @Override
  public String getUnitName() {
    return mUnitName;
  }

  @Override
  public long getUser() {
    return mUserId;
  }

  @Override
  public int getWidth() {
    return mWidth;
  }

  @Override
  public boolean isPaused() {
    return mIsPaused;
  }

  @Override
  public void onCreate() {
    ZMLog.i(TAG,"onCreate");
  }

  @Override
  public void onDestroy() {
    // The manager receives the unit object itself here, not the render handle.
    ZMLog.i(TAG,"onDestroy, mUserId=%d", mUserId);

    if(shareMgr==null) {
      ZMLog.e(TAG,"onDestroy: shareMgr is null");
      return;
    }
    shareMgr.destroySDKShareUnit(this);
  }

  @Override
  public void onGLViewSizeChanged(int width, int height) {
    ZMLog.i(TAG,"onGLViewSizeChanged, mUserId=%d", mUserId);
    // The size is stored before the manager check, so later layout math uses the new size even
    // when the manager is missing.
    mViewWidth = width;
    mViewHeight = height;
    if(shareMgr==null) {
      ZMLog.e(TAG,"onGLViewSizeChanged: shareMgr is null");
      return;
    }
    shareMgr.glViewSizeChanged(mRenderInfo, width, height);

  }

  @Override
  public void onIdle() {

  }

  public void onShareDataSizeChanged(int userId) {
    // Set before the user filter, so a notice for any user marks the unit as no longer waiting.
    mIsNotWaiting = true;

    // The int id is widened to long for the comparison; notices for other users change nothing
    // further.
    if (userId != mUserId)
      return;

    ShareSessionMgr shareSessionMgr = ShareSessionMgr.getInstance();

    if(shareSessionMgr == null)
      return;

    // Stays true when no earlier valid size existed, so the first accepted resolution always zooms
    // the content to fit the unit.
    boolean needZoomToFit = true;
    if(mShareSize!=null) {
      if(mShareSize.width!=0 && mShareSize.height!=0)
        needZoomToFit = false;
    }

    VideoSize shareDataResolution = shareSessionMgr.getShareDataResolution(userId);

    // Only dimensions from 1 to 65534 on both axes are accepted; otherwise the method returns and
    // keeps the old size and zoom.
    if(shareDataResolution.width>0 && shareDataResolution.width<65535) {
      if(shareDataResolution.height>0 && shareDataResolution.height<65535) {
      } else return;
    } else return;

    mShareSize = shareDataResolution;

    ZMLog.i(TAG,LogMessageBuilder.create("onShareDataSizeChanged: size=")
            .append(mShareSize.width)
            .append(", ")
            .append(mShareSize.height)
            .toString());

    if(mShareSize == null || mShareSize.width == 0 || mShareSize.height==0) {
      return;
    }
    // A zoom the user chose is kept across resolution changes only when an earlier size existed
    // and the unit is not in fit mode.
    if(!needZoomToFit && !mIsFitScreen) {
      int curLevel, levelsCount;
      curLevel = getCurrentScaleLevel();
      levelsCount = getScaleLevelsCount();
      if(curLevel>=levelsCount) {
        mZoomVal = scaleLevelToZoomValue(levelsCount -1);
      }
      // Fit mode is recomputed because the minimum zoom depends on the new size. In fit mode the
      // scaled size copies the rebuilt rectangle; otherwise it is the content size times the zoom.
      mIsFitScreen = checkFitScreen();
      updateUnitShare();
      trimContentPos();
      if(mIsFitScreen) {
        if(mCurrentShareRenderInfo!=null) {
          mScaleWidth = mCurrentShareRenderInfo.width;
          mScaleHeight = mCurrentShareRenderInfo.height;
        }
      } else {
        mScaleWidth = (float)(mZoomVal*mShareSize.width);
        mScaleHeight = (float)(mZoomVal*mShareSize.height);
      }

      notifyDestAreaChanged();
    } else {
      // This is the first size, or the unit was fitted: reset to the level-0 zoom with a zero
      // offset.
      zoomToFitUnit();
    }
  }

  @Override
  public void pause() {
    // Only the first of repeated pauses acts. With no user assigned only the flag changes, and a
    // later resume still shows nothing until setUser.
    if (!mIsPaused) {
      mIsPaused = true;
      if (mUserId != 0) {
        if(shareMgr==null) {
          ZMLog.e(TAG,"pause: shareMgr is null");
          return;
        }
        shareMgr.showShareContent(mRenderInfo, mUserId, false);
      }
    }
  }

  @Override
  public void removeUser() {
    ZMLog.i(TAG,"removeUser, mUserId=%d", mUserId);
    // The id is cleared before the manager check, so the unit forgets the user even when no
    // manager exists; user 0 with false hides the content.
    mUserId = 0;
    if(shareMgr==null) {
      ZMLog.e(TAG,"removeUser: shareMgr is null");
      return;
    }
    shareMgr.showShareContent(mRenderInfo, 0, false);
  }

  @Override
  public void resume() {
    if (mIsPaused) {
      mIsPaused = false;
      if (mUserId != 0) {
        if(shareMgr==null) {
          ZMLog.e(TAG,"resume: shareMgr is null");
          return;
        }
        shareMgr.showShareContent(mRenderInfo, mUserId, true);
      }
    }
  }

  @Override
  public void setUnitName(String unitName) {
    mUnitName = unitName;
    if(ZmStringUtils.isEmptyOrNull(mUnitName)) {
      TAG = "SDKVideoUnit";
    } else {
      TAG = "SDKVideoUnit:" + mUnitName;
    }
  }

  @Override
  public void setUser(long userId) {
    ZMLog.i(TAG,"setUser, userId=%d", userId);
    if(shareMgr==null) {
      ZMLog.e(TAG,"setUser: shareMgr is null");
      return;
    }
    // A different user replaces the current one only after removeUser hides it; assigning the same
    // id, or assigning when none is set, skips that step.
    if (mUserId != 0 && mUserId != userId) {
      removeUser();
    }
    mUserId = userId;
    // While paused the new user is only recorded; resume shows the content later.
    if (!mIsPaused) {
      shareMgr.showShareContent(mRenderInfo, userId, true);
    }
  }

  /**
   * Outside fit mode, the content pixel at the unit center is captured before the layout is
   * rebuilt, then recentered, so the same point stays centered after a resize.
   */
  public void updateUnit() {
    ZMLog.i(TAG,"onUpdateUnits");
    if(mIsFitScreen) {
      zoomToFitUnit();
    } else {
      PointF pos = getCenterPixelPosOnContent();
      updateUnitShare();
      if(pos==null)
        return;
      resetDestAreaCenter(pos.x, pos.y);
    }
  }

  /**
   * This overload does nothing; layout changes go through the overload that also takes the view
   * size.
   */
  @Override
  public void updateUnitInfo(RendererUnitInfo unitInfo) {
  }

  /**
   * Mutates the caller's unitInfo in place: its fields are replaced by the area fitted into the
   * whole view before being sent to the manager.
   */
  public void updateUnitInfo(RendererUnitInfo unitInfo, int viewWidth, int viewHeight) {
    if (unitInfo == null) {
      ZMLog.e(TAG,"updateUnitInfo: unitInfo is null");
      return;
    }

    // An unchanged rectangle ends the call early, so the manager is not told.
    if (isSameInfo(unitInfo)) {
      return;
    }

    // The fields take the incoming rectangle first, which isSameInfo compares next time, then the
    // fitted area below overwrites them.
    mLeft = unitInfo.left;
    mTop = unitInfo.top;
    mWidth = unitInfo.width;
    mHeight = unitInfo.height;

    if(shareMgr==null) {
      ZMLog.e(TAG,"updateUnitInfo: shareMgr is null");
      return;
    }

    ZMLog.i(TAG, "updateUnitInfo: [%d, %d, %d, %d]",
            mLeft,
            mTop,
            mWidth,
            mHeight);

    // The content is fitted into the whole view, not the incoming rectangle. For example, a fitted
    // width of 1080 with 1920x1080 content gives a height of (int)(1080/1.7778)=607.
    ContentRect viewRect = new ContentRect(0, 0, viewWidth, viewHeight);
    ContentRect videoContent = createRenderUnitArea(viewRect, mShareSize);

    unitInfo.left = videoContent.getLeft();
    unitInfo.top = videoContent.getTop();
    unitInfo.width = videoContent.getWidth();
    unitInfo.height = videoContent.getHeight();

    mLeft = unitInfo.left;
    mTop = unitInfo.top;
    mWidth = unitInfo.width;
    mHeight = unitInfo.height;

    // The fitted rectangle also becomes this unit's bounds, through the fields set just above.
    shareMgr.updateUnitLayout(mRenderInfo, unitInfo, viewWidth, viewHeight);
  }

  /**
   * A null rectangle counts as different.
   */
  private boolean isSameInfo(RendererUnitInfo unitInfo) {
    if (unitInfo == null)
      return false;

    if(mLeft == unitInfo.left && mTop == unitInfo.top
            && mWidth == unitInfo.width
            && mHeight == unitInfo.height) {
      return true;
    }
    return false;
  }

  /**
   * Invalid dimensions return a 1x1 area at the origin and leave the ratio and the actual content
   * sizes unchanged.
   */
  private ContentRect createRenderUnitArea(ContentRect viewRect, VideoSize aspectRatio) {
    int videoArticleWidth = aspectRatio.width;
    int videoArticleHeight = aspectRatio.height;
    if (videoArticleWidth > 0 && videoArticleWidth < 65535) {
      if (videoArticleHeight > 0 && videoArticleHeight < 65535) {
        mShareRatio = (1.0f * videoArticleWidth) / videoArticleHeight;
      } else {
        return new ContentRect(0, 0, 1, 1);
      }
    } else {
      return new ContentRect(0, 0, 1, 1);
    }

    mActualShareContentWidth = videoArticleWidth;
    mActualShareContentHeight = videoArticleHeight;
    // The utility's fitted rectangle is then recentered inside the view, and its height is forced
    // to match the content ratio.
    Rect shareContent = AspectRectUtils.computeFittedGravityRect(viewRect.getWidth(), viewRect.getHeight(),
            aspectRatio.width, aspectRatio.height, BitUtils.FLAG_BIT18_LOW);
    ContentRect outVideoContent = new ContentRect(shareContent.left,
            shareContent.top,
            shareContent.width(),
            shareContent.height());
    ensureShareContentPosition(viewRect, outVideoContent);
    ensureShareRatio(outVideoContent);
    return outVideoContent;
  }

  /**
   * Height is derived from width and truncated, e.g. width 1000 at ratio 1.7778 gives 562. It runs
   * after positioning, so top is not recentered for the new height.
   */
  private void ensureShareRatio(ContentRect shareContent) {
    if (mShareRatio == 0)
      return;

    int width = shareContent.getWidth();
    shareContent.setHeight((int)((1.0f*width) / mShareRatio));
  }

  /**
   * On each axis the content is centered when it fits, e.g. a parent 1000 wide with content 800
   * wide gives left 100. Otherwise the edges are pinned so no gap shows: a positive left becomes
   * 0, and a right edge short of the parent's is aligned to it.
   */
  private void ensureShareContentPosition(ContentRect parentContent, ContentRect shareContent) {
    if (parentContent.getWidth() >= shareContent.getWidth()) {
      shareContent.setLeft((parentContent.getWidth() - shareContent.getWidth()) / 2);
    } else {
      if (shareContent.getLeft() > 0) {
        shareContent.setLeft(0);
      }

      if (shareContent.getRight() < parentContent.getRight()) {
        shareContent.setLeft(parentContent.getWidth() - shareContent.getWidth());
      }
    }

    if (parentContent.getHeight() >= shareContent.getHeight()) {
      shareContent.setTop((parentContent.getHeight() - shareContent.getHeight()) / 2);
    } else {
      if (shareContent.getTop() > 0) {
        shareContent.setTop(0);
      }

      if (shareContent.getBottom() < parentContent.getBottom()) {
        shareContent.setTop(parentContent.getHeight() - shareContent.getHeight());
      }
    }
  }

  @Override
  public void switchToLevel(float scale, float center_x, float center_y) {
    double newzoomValue = scaleLevelToZoomValue(scale);
    switchToZoom(newzoomValue, center_x, center_y);
  }

  /**
   * A zero source dimension returns null, and updateUnitShare then skips the update. At the fit
   * zoom the content is letterboxed in the view with integer math: view 1000x1000 and source
   * 1600x900 give top (1000-562)/2=219 and height 562. Otherwise each axis takes the zoomed size,
   * capped at the view and centered when smaller.
   */
  private RendererUnitInfo createShareUnitInfo(VideoSize shareSize) {
    int srcWidth = shareSize.width;
    int srcHeight = shareSize.height;
    if(srcWidth==0||srcHeight==0) {
      return null;
    }
    int dstWidth, dstHeight;
    int dstLeft, dstTop;
    dstWidth = mViewWidth;
    dstHeight = mViewHeight;
    dstLeft = 0;
    dstTop = 0;

    if(mIsFitScreen && Math.abs(mZoomVal-getMinLevelZoomValue())<0.01) {
      if (dstWidth * srcHeight > dstHeight * srcWidth) {
        dstLeft = (dstWidth - srcWidth * dstHeight / srcHeight) / 2;
        dstWidth = srcWidth * dstHeight / srcHeight;
      } else {
        dstTop = (dstHeight - srcHeight * dstWidth / srcWidth) / 2;
        dstHeight = srcHeight * dstWidth / srcWidth;
      }
    } else {
      float showWidth = (float)(srcWidth*mZoomVal);
      float showHeight = (float)(srcHeight*mZoomVal);
      if(showWidth>mViewWidth) {
        dstWidth = mViewWidth;
        dstLeft = 0;
      } else {
        dstWidth = (int)showWidth;
        dstLeft = (mViewWidth-dstWidth)/2;
      }
      if(showHeight>mViewHeight) {
        dstHeight = mViewHeight;
        dstTop = 0;
      } else {
        dstHeight = (int)showHeight;
        dstTop = (mViewHeight-dstHeight)/2;
      }
    }

    RendererUnitInfo unitInfo = new RendererUnitInfo(dstLeft, dstTop, dstWidth, dstHeight);
    return unitInfo;
  }

  /**
   * Without a valid share size, a 16x9 placeholder still produces a rectangle; the result is also
   * stored as the current render info.
   */
  private RendererUnitInfo createShareUnitInfo() {
    VideoSize size = mShareSize;
    if(mShareSize==null || mShareSize.width==0 || mShareSize.height==0) {
      size = new VideoSize(16, 9);
    }
    mCurrentShareRenderInfo = createShareUnitInfo(size);

    return mCurrentShareRenderInfo;
  }

  /**
   * Computes the zoom for each level index and returns the first bracket that holds mZoomVal; a
   * zoom at or above the last bracket, or below the first, maps to the last level.
   */
  private int getCurrentScaleLevel() {
    int levelsCount = getScaleLevelsCount();
    double zoomValForLevels[] = new double[levelsCount];
    for(int i=0; i<levelsCount; i++) {
      zoomValForLevels[i] = scaleLevelToZoomValue(i);
    }
    for(int i=0; i<levelsCount-1; i++){
      if(mZoomVal>=zoomValForLevels[i] && mZoomVal<zoomValForLevels[i+1]) {
        return i;
      }
    }
    return levelsCount-1;
  }

  /**
   * Returns 1 when the maximum zoom still fits the unit (width at most mWidth, height below
   * mHeight). Otherwise it tests a middle zoom of (min+max)*2/5, e.g. (0.463+2.667)*0.4=1.252, and
   * returns 2 if that fits, else 3.
   */
  private int getScaleLevelsCount() {
    if(mShareSize==null || mShareSize.width==0 || mShareSize.height==0) {
      return MAX_SHARE_SCALE_LEVEL_COUNT;
    }
    double newzoomValue = getMaxLevelZoomValue();
    float newwidth = (float) (mShareSize.width*newzoomValue);
    float newheight = (float) (mShareSize.height*newzoomValue);
    if(newwidth>mWidth || newheight >= mHeight) {
      newzoomValue = (getMinLevelZoomValue()+getMaxLevelZoomValue())*2/5;
      newwidth = (float) (mShareSize.width*newzoomValue);
      newheight = (float) (mShareSize.height*newzoomValue);
      if(newwidth>mWidth || newheight >= mHeight) {
        return 3;
      }
      else {
        return 2;
      }
    }
    else {
      return 1;
    }
  }

  /**
   * The zoom is set first so that checkFitScreen and the rebuild in updateUnitShare see it; the
   * scaled size is then copied from the rebuilt rectangle.
   */
  private void zoomToFitUnit() {
    ZMLog.d(TAG, "zoomToFitUnit");
    if (mCurrentShareRenderInfo == null)
      return;
    mZoomVal = scaleLevelToZoomValue(0);
    mIsFitScreen = checkFitScreen();
    mContentX = 0;
    mContentY = 0;
    updateUnitShare();
    mScaleWidth = mCurrentShareRenderInfo.width;
    mScaleHeight = mCurrentShareRenderInfo.height;
    notifyDestAreaChanged();
  }

  private void switchToZoom(double newzoomvalue, float standard_x, float standard_y) {
    double originzoomvalue = mZoomVal;
    mZoomVal = newzoomvalue;
    mIsFitScreen = checkFitScreen();
    // The anchor is converted to a content pixel using the old zoom and the current offset before
    // the layout changes, so that content point ends up centered at the new zoom.
    PointF pos = unitPosToPixelPosOnContent(viewXToShareUnitX(standard_x), viewYToShareUnitY(standard_y), originzoomvalue);
    updateUnitShare();
    if (mShareSize == null || mShareSize.width == 0)
      return;
    float x = pos.x;
    float y = pos.y;
    mScaleWidth = (float) (mShareSize.width * mZoomVal);
    mScaleHeight = (float) (mShareSize.height * mZoomVal);
    resetDestAreaCenter(x, y);
  }

  private void notifyDestAreaChanged() {
    // Nothing is sent without a valid size and a rectangle; the values are truncated to int.
    if (mShareSize == null||mShareSize.width == 0 || mShareSize.height == 0 ||  mCurrentShareRenderInfo==null)
      return;
    ZMLog.i(TAG, LogMessageBuilder.create("mContentX=")
            .append((int)mContentX)
            .append(", mContentY=")
            .append((int)mContentY)
            .append(", mScaleWidth=")
            .append((int)mScaleWidth)
            .append(", mScaleHeight=")
            .append((int)mScaleHeight)
            .toString());
    destAreaChanged((int)mContentX,(int)mContentY,(int)mScaleWidth,(int)mScaleHeight);
  }

  /**
   * Places content point (x, y) at the unit center, e.g. unit width 1000, zoom 2 and x 300 give
   * 500-600=-100. mCurrentShareRenderInfo must be non-null here.
   */
  private void resetDestAreaCenter(float standard_x, float standard_y) {
    mContentX = mCurrentShareRenderInfo.width / 2 - (float)(standard_x*mZoomVal);
    mContentY = mCurrentShareRenderInfo.height / 2 - (float)(standard_y*mZoomVal);
    trimContentPos();
    notifyDestAreaChanged();
  }

  /**
   * A zoom below 0.01, including the unset 0, or within 0.01 of the level-0 zoom counts as fit.
   */
  private boolean checkFitScreen() {
    if(this.mZoomVal<0.01)
      return true;
    double minVal = scaleLevelToZoomValue(0);
    if(Math.abs(mZoomVal-minVal)<0.01) {
      return true;
    } else {
      return false;
    }
  }

  /**
   * createShareUnitInfo rebuilds the rectangle, and updateUnitInfo then refits it into the view
   * and pushes it to the manager.
   */
  private void updateUnitShare() {
    RendererUnitInfo info = createShareUnitInfo();
    if (info != null) {
      updateUnitInfo(info, mViewWidth, mViewHeight);
    }
  }

  /**
   * Subtracts the unit's left edge to make the x unit-local; without a rectangle the value passes
   * through.
   */
  private float viewXToShareUnitX(float standard_x) {
    if(mCurrentShareRenderInfo==null) {
      return standard_x;
    }
    return standard_x - mCurrentShareRenderInfo.left;
  }

  private float viewYToShareUnitY(float standard_y) {
    if(mCurrentShareRenderInfo==null) {
      return standard_y;
    }
    return standard_y - mCurrentShareRenderInfo.top;
  }

  /**
   * Zoom that shows the whole content inside mWidth x mHeight, using the limiting axis. For a
   * 1000x500 unit and 1920x1080 content, 1,080,000 > 960,000, so the width becomes
   * 500*1920/1080=888.9 and the zoom 0.463.
   */
  private double getMinLevelZoomValue() {
    if(mShareSize==null) {
      return 0;
    }
    double newzoomvalue = 0.0;
    double units_shuffix_width = mWidth;
    if(mWidth* mShareSize.height > mHeight* mShareSize.width) {
      units_shuffix_width = (double) mHeight* mShareSize.width/ mShareSize.height;
    }
    newzoomvalue = units_shuffix_width/(mShareSize.width);
    return newzoomvalue;
  }

  private double getMaxLevelZoomValue() {
    // Four thirds of the display density, independent of the content; a density of 2.0 gives
    // 2.667.
    return SDKApplication.getInstance().getResources().getDisplayMetrics().density*160/120;
  }

  private PointF getCenterPixelPosOnContent(){
    // Integer halves of the unit size, mapped to content pixels at the current zoom.
    int centerX = mWidth / 2;
    int centerY = mHeight / 2;
    return unitPosToPixelPosOnContent(centerX, centerY, mZoomVal);
  }

  /**
   * Removes the offset, then divides by the zoom: unit x 500, offset -100 and zoom 2 give content
   * x 300.
   */
  private PointF unitPosToPixelPosOnContent(float x, float y, double zoomValue) {
    float newx = x - mContentX;
    float newy = y - mContentY;
    return new PointF((float) (newx/zoomValue), (float) (newy/zoomValue));

  }

  /**
   * Returns 1 without a width. With one level, both branches return the minimum zoom. Otherwise
   * the scale is clamped into [min, max], so level 0 maps to the minimum and, for example, 1 with
   * min 0.463 and max 2.667 returns 1.
   */
  private double scaleLevelToZoomValue(float scale) {
    if(mShareSize==null || mShareSize.width==0) {
      return 1;
    }
    double minval = getMinLevelZoomValue();
    double maxval = getMaxLevelZoomValue();
    double result;
    int levels = getScaleLevelsCount();
    if(levels == 1) {
      if(minval>maxval) {
        return minval;
      } else {
        return Math.min(minval, maxval);
      }
    }
    if(scale >= maxval) {
      result = maxval;
    } else if (scale <= minval) {
      result = minval;
    } else {
      ZMLog.i(TAG, ParamFormatter.format("scaleLevelToZoomValue, invalid levelsCount=", levels));
      result = scale;
    }
    return result;
  }

  /**
   * Content larger than the unit ends with its offset between unitWidth-showWidth and 0, so no gap
   * shows. Smaller content with a non-positive offset snaps to 0, and a positive offset is pulled
   * back only when the right edge would pass the unit. mCurrentShareRenderInfo must be non-null.
   */
  private void trimContentPos() {
    if(mShareSize == null)
      return;
    float showWidth = (float)(mShareSize.width*mZoomVal);
    float showHeight = (float)(mShareSize.height*mZoomVal);
    if (mContentX > 0) {
      if(showWidth>=mCurrentShareRenderInfo.width) {
        mContentX = 0;
      } else if (mContentX + showWidth > mCurrentShareRenderInfo.width) {
        mContentX = mCurrentShareRenderInfo.width - showWidth;
      }
    } else {
      if(showWidth>=mCurrentShareRenderInfo.width) {
        if (mContentX + showWidth < mCurrentShareRenderInfo.width) {
          mContentX = mCurrentShareRenderInfo.width - showWidth;
        }
      } else if(showWidth <= mCurrentShareRenderInfo.width) {
        mContentX = 0;
      }
    }
    if (mContentY > 0) {
      if(showHeight>=mCurrentShareRenderInfo.height) {
        mContentY = 0;
      } else if (mContentY + showHeight > mCurrentShareRenderInfo.height) {
        mContentY = mHeight - showHeight;
      }
    } else {
      if(showHeight>=mCurrentShareRenderInfo.height) {
        if (mContentY + showHeight < mCurrentShareRenderInfo.height) {
          mContentY = mCurrentShareRenderInfo.height - showHeight;
        }
      } else if(showHeight <= mCurrentShareRenderInfo.height) {
        mContentY = 0;
      }
    }
  }

  /**
   * Last accepted content resolution; null until the first valid onShareDataSizeChanged.
   */
  private VideoSize mShareSize;
}
