/*
 * Keeps the process-wide annotation state for a video SDK session: an AnnotationSession per joined
 * session, at most one SDKAnnotationView tied to a render index, and a flag saying whether that
 * view has been started up. Session and share events arrive through the delegate, which the
 * constructor registers with ZoomVideoSDK. annotateHelper receives numbered messages from
 * AnnotateIPCHelper and routes them to drawing, HDPI setup, teardown, native-handle updates and
 * share reset. While a screen share runs, starting annotation clears the share helper's
 * viewer-annotation disable setting and stopping sets it again.
 */
package us.zoom.internal;

import android.graphics.Canvas;
import android.os.Message;
import android.util.Pair;
import android.view.View;

import com.zipow.annotate.AnnoToolType;
import com.zipow.annotate.ZmAnnotationSessionHelper;
import com.zipow.videobox.conference.jni.annotation.AnnotationSession;

import us.zoom.internal.share.ScreenShareServer;
import us.zoom.sdk.ZoomVideoSDK;
import us.zoom.sdk.ZoomVideoSDKShareHelper;
import us.zoom.sdk.ZoomVideoSDKShareStatus;
import us.zoom.sdk.ZoomVideoSDKUser;
import us.zoom.sdk.ZoomVideoSDKVideoView;

public class SDKAnnotationMgr {
    private static final String TAG = "SDKAnnotationMgr";

    /**
     * Created on session join and cleared on leave, so it is null outside a session; setIsHDPI
     * passes it on as it is.
     */
    private AnnotationSession annotationSession;
    /**
     * volatile so that the double-checked lock in getInstance never hands another thread a partly
     * built instance.
     */
    private static volatile SDKAnnotationMgr instance = null;

    static {
        System.loadLibrary("zm2d");
        System.loadLibrary("zm_annotate");
    }

    private SDKAnnotationView annotationView = null;
    /**
     * Reset whenever the view is replaced, shut down or cleared, so the next start runs
     * onAnnotateStartedUp again for that view.
     */
    private boolean annotationStartup = false;

    /**
     * Holds the share helper's viewer-annotation setting as read when the local screen share
     * starts; reset to false on other share statuses and on leave.
     */
    private boolean isViewerAnnotationDisabled = false;

    /**
     * -1 until a sharer is set; reset to 0 when that sharer stops sharing, and 0 makes privilege
     * changes ignored.
     */
    private long subscribeShareUserID = -1;

    /**
     * Field initializers for delegate and annotateHelper run before this body, so both are
     * non-null when registered.
     */
    private SDKAnnotationMgr() {
        ZoomVideoSDK.getInstance().addListener(delegate);
        AnnotateIPCHelper.getInstance().setAnnotateInterface(annotateHelper);
    }

    private void disableAnnotationForShareScreen(boolean disable) {
        ZoomVideoSDK.getInstance().getShareHelper().disableViewerAnnotation(disable);
    }

    /**
     * The first call builds the instance and registers its listeners; session callbacks such as
     * onSessionJoin only reach this class after that.
     */
    public static SDKAnnotationMgr getInstance() {
        if (instance == null) {
            synchronized (SDKAnnotationMgr.class) {
                if (instance == null) {
                    instance = new SDKAnnotationMgr();
                }
            }
        }

        return instance;
    }

    /**
     * Records the current setting before forcing viewer annotation off.
     */
    private void initAnnotationForShareScreen() {
        isViewerAnnotationDisabled = ZoomVideoSDK.getInstance().getShareHelper().isViewerAnnotationDisabled();
        disableAnnotationForShareScreen(true);
    }

    /**
     * Returns the existing view when its render index matches; otherwise replaces it. Example: a
     * view for index 0 with a request for 2 yields a new view and clears the startup flag. Returns
     * null with no application.
     */
    public SDKAnnotationView createAnnotationView(long annotationIndex) {
        SDKApplication application = SDKApplication.getInstance();
        if (null == application) {
            return null;
        }

        if (null == annotationView) {
            annotationView = new SDKAnnotationView(application);
            annotationStartup = false;
        } else if (annotationView.getRenderView() != annotationIndex) {
            UtilWrapper.e(TAG, "createAnnotationView fail for not equal renderInfo, may not be destroy correctly");
            annotationView = new SDKAnnotationView(application);
            annotationStartup = false;
        }

        return annotationView;
    }

    /**
     * Shuts the view down before dropping it; with no view it only clears the flag.
     */
    public void destroyAnnotationView() {
        if (null != annotationView) {
            annotationView.onAnnotateShutDown();
        }

        annotationView = null;
        annotationStartup = false;
    }

    public void drawAnnotationToCanvas(Canvas canvas) {
        if (null == canvas) {
            return;
        }

        if (null != annotationView) {
            annotationView.drawToCanvas(canvas);
        }
    }

    public AnnotationSession getAnnotationSession() {
        return annotationSession;
    }

    public void resetAnnotationWhenStopShare() {
        ZoomVideoSDK.getInstance().getShareHelper().disableViewerAnnotation(false);
    }

    /**
     * Returns 1 when there is no view and 0 otherwise, the same convention as startAnnotation and
     * stopAnnotation.
     */
    public int setAnnotationType(AnnoToolType toolType) {
        if (null == annotationView) {
            return 1;
        }

        annotationView.checkAndSetAnnoPen(toolType);

        return 0;
    }

    public void setIsHDPI(boolean isHDPI) {
        ZmAnnotationSessionHelper.setIsHDPI(this.annotationSession, isHDPI);
    }

    public void setSubscribeShareUserID(long userID) {
        subscribeShareUserID = userID;
    }

    /**
     * Startup runs once per view; render index 0 is reported as the local user's view, so 0 passes
     * true.
     */
    public int startAnnotation(long renderIndex) {
        if (null == annotationView) {
            return 1;
        }

        if (!annotationStartup) {
            annotationView.onAnnotateStartedUp(renderIndex == 0, renderIndex);
            annotationStartup = true;
        }

        if (ScreenShareServer.getInstance().isSharing()) {
            disableAnnotationForShareScreen(false);
        }

        annotationView.startAnnotation();

        return 0;
    }

    /**
     * While sharing, also switches viewer annotation off again and hides the view.
     */
    public int stopAnnotation() {
        if (null == annotationView) {
            return 1;
        }

        annotationView.stopAnnotation();

        if (ScreenShareServer.getInstance().isSharing()) {
            disableAnnotationForShareScreen(true);
            annotationView.setVisibility(View.GONE);
        }

        return 0;
    }

    public SimpleZoomVideoSDKDelegate delegate = new SimpleZoomVideoSDKDelegate() {
        @Override
        public void onSessionJoin() {
            annotationSession = new AnnotationSession(1);
        }

        @Override
        public void onSessionLeave() {
            annotationSession = null;
            annotationView = null;
            annotationStartup = false;
            isViewerAnnotationDisabled = false;
        }

        @Override
        public boolean enableCache() {
            return true;
        }

        @Override
        public void annotateStartedUp(boolean isMyself, long renderIndex) {
            if (null == annotationView) {
                // Without a view, only a callback for render index 0 is handled
                if (renderIndex != 0) {
                    return;
                }

                // Create annotationView for this callback
                createAnnotationView(renderIndex);
            }

            // Compare renderIndex to validate if this callback is specifically for current annotationView
            if (annotationView.getRenderView() == renderIndex) {
                annotationView.onAnnotateStartedUp(renderIndex == 0, renderIndex);
                annotationStartup = true;
            }
        }

        @Override
        public void onAnnotateShutDown(long renderIndex) {
            if (null == annotationView) {
                return;
            }

            // Compare renderIndex to validate if this callback is specifically for current annotationView
            if (renderIndex == annotationView.getRenderView()) {
                annotationView.onAnnotateShutDown();
                annotationView = null;
                annotationStartup = false;
            }
        }

        @Override
        public void onUserShareStatusChanged(ZoomVideoSDKShareHelper shareHelper, ZoomVideoSDKUser user, ZoomVideoSDKShareStatus status) {
            final ZoomVideoSDKUserImpl userImpl = (ZoomVideoSDKUserImpl)user;
            boolean isMyself = JNIMappingHelper.isMyself(userImpl);
            if (isMyself) {
                if (status != ZoomVideoSDKShareStatus.ZoomVideoSDKShareStatus_Start
                        || !ScreenShareServer.getInstance().isSharing()) {
                    isViewerAnnotationDisabled = false;
                } else {
                    initAnnotationForShareScreen();
                }
            }

            // When the subscribed sharer stops, the ID drops to 0 so later privilege changes are
            // skipped.
            if (status == ZoomVideoSDKShareStatus.ZoomVideoSDKShareStatus_Stop) {
                if (subscribeShareUserID == JNIMappingHelper.getUserId(userImpl)) {
                    subscribeShareUserID = 0;
                }
            }
        }

        @Override
        public void onAnnotationPrivilegeChange(boolean isEnable, ZoomVideoSDKUser user) {
            if (null == annotationView) {
                return;
            }

            if (0 == subscribeShareUserID) {
                return;
            }

            if (subscribeShareUserID == JNIMappingHelper.getUserId((ZoomVideoSDKUserImpl)user)
                    && !isEnable) {
                annotationView.onAnnotateShutDown();
                annotationView.stopAnnotation();
                annotationStartup = false;
            }
        }
    };

    /**
     * Message codes: 1 draws onto the Canvas in obj, 2 applies a Boolean HDPI flag, 3 destroys the
     * view, 4 updates native handles, 5 resets viewer annotation after sharing stops; any other
     * code is ignored.
     */
    private final AnnotateIPCHelper.AnnotateInterface annotateHelper = new AnnotateIPCHelper.AnnotateInterface() {
        @Override
        public void sendMessage(Message msg){
            switch (msg.what){
                case 1: {
                    Canvas canvas = (Canvas)msg.obj;
                    drawAnnotationToCanvas(canvas);
                    break;
                }
                case 2: {
                    // obj must be a non-null Boolean, otherwise unboxing throws.
                    boolean isHDPI = (Boolean) msg.obj;
                    setIsHDPI(isHDPI);
                    break;
                }
                case 3: {
                    destroyAnnotationView();
                    break;
                }
                case 4: {
                    // Expects a Pair of the annotation helper and a Long native handle; the handle
                    // goes to the helper and, when present, to its render view.
                    if(msg.obj instanceof Pair){
                        Pair pair = (Pair) msg.obj;
                        if(pair.first instanceof ZoomVideoSDKAnnotationHelperImpl){
                            ZoomVideoSDKAnnotationHelperImpl helper = (ZoomVideoSDKAnnotationHelperImpl) pair.first;
                            long pPrivateIntineApp = (Long) pair.second;
                            helper.updateNativeHandle(pPrivateIntineApp);
                            ZoomVideoSDKVideoView videoView = helper.getRenderView();
                            if(videoView != null){
                                JNIMappingHelper.updateViewView(videoView, pPrivateIntineApp);
                            }
                        }
                    }
                    break;
                }
                case 5: {
                    resetAnnotationWhenStopShare();
                    break;
                }
            }


        }
    };
}
