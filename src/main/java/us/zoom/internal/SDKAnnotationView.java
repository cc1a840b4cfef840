/*
 * A FrameLayout that hosts the annotation drawing surface. Construction inflates the layout and
 * wraps its input, animation and content child views in one view manager, which later draws into
 * canvases and receives tool and edit-mode changes. onAnnotateStartedUp must run first: it stores
 * the render handle and presenter flag, replaces any existing process-wide annotation instance
 * with a fresh one bound to the current session, and attaches the view manager and a view model
 * whose repaint events reach the observer. It then hooks up the native session. After that,
 * startAnnotation and stopAnnotation toggle edit mode on both the view manager and the shared data
 * manager, and onLayout pushes the view bounds into that data manager.
 */
package us.zoom.internal;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import com.zipow.annotate.AnnoAnimationView;
import com.zipow.annotate.AnnoContentView;
import com.zipow.annotate.AnnoDataMgr;
import com.zipow.annotate.AnnoInputView;
import com.zipow.annotate.AnnoToolType;
import com.zipow.annotate.AnnoUIControllerMgr;
import com.zipow.annotate.AnnoUtil;
import com.zipow.annotate.AnnoViewMgr;
import com.zipow.annotate.R;
import com.zipow.annotate.ZmAnnotationInstance;
import com.zipow.annotate.ZmAnnotationMgr;
import com.zipow.annotate.ZmAnnotationSessionHelper;
import com.zipow.annotate.listener.IDrawingViewListener;
import com.zipow.annotate.viewmodel.ZmAnnoViewModel;
import com.zipow.cmmlib.AppUtil;
import com.zipow.videobox.conference.jni.annotation.AnnotationSession;

import us.zoom.core.helper.ZMLog;
import us.zoom.internal.share.ScreenShareServer;

public class SDKAnnotationView extends FrameLayout implements IDrawingViewListener {
    private static final String TAG = "SDKAnnoterView";
    private View mDrawingView;
    private ZmAnnotationInstance zmAnnotationMgr;
    private AnnoViewMgr mAnnoViewMgr;
    private AnnotationSession annotationSession=null;
    private ZmAnnoViewModel viewModel;
    /**
     * Registered with observeForever on each view model created in onAnnotateStartedUp, so it is
     * not bound to any lifecycle owner; each repaint event calls onRepaint.
     */
    public Observer<Void> observer = new Observer<Void>() {
        @Override
        public void onChanged(@Nullable Void aVoid) {
            onRepaint();
        }
    };

    /**
     * Native render handle handed to onAnnotateStartedUp; it stays 0 until then and is what
     * getRenderView returns.
     */
    private long renderView=0;
    private boolean annotateStartedUpFinish=false;
    private boolean mbAnnotateStart=false;
    /**
     * Whether the local user is the one annotating, saved at start-up so startAnnotation can pass
     * the same value to initAndroidJni.
     */
    private boolean mbPresenter=false;
    public SDKAnnotationView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public SDKAnnotationView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SDKAnnotationView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public SDKAnnotationView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }
    /**
     * Skipped in the layout editor. inflate with a non-null root attaches the layout to that root
     * and returns the root, so mDrawingView refers to this view and the lookups below search its
     * new children.
     */
    private void init(Context context){
        if (isInEditMode()) {
            return;
        }
        mDrawingView = LayoutInflater.from(context).inflate(R.layout.zm_sdk_annotate_view, this);
        if (mDrawingView == null) {
            return;
        }
        // Because mDrawingView is this view, these params make the whole annotation view fill its
        // parent.
        LayoutParams param = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        mDrawingView.setLayoutParams(param);

        AnnoInputView inputview = mDrawingView.findViewById(R.id.annoInputView);
        AnnoAnimationView aniview = mDrawingView.findViewById(R.id.annoAnimationView);
        AnnoContentView contentview = mDrawingView.findViewById(R.id.annoContentView);

        // Stays null if the method returned early, which is why the other methods check it before
        // use.
        mAnnoViewMgr = new AnnoViewMgr(inputview, aniview, contentview);
    }

    /**
     * Binds the native session once per global annotation instance. It returns if there is no
     * session or no instance. If zmAnnotationMgr already equals the current instance, it only logs
     * the call stack. Otherwise the session is bound and the instance recorded only when the local
     * user annotates or the data manager is already in edit mode. In any other case nothing is
     * recorded, so a later call, such as from startAnnotation after edit mode is on, performs the
     * binding.
     */
    private  void initAndroidJni(boolean bMySelfAnnotation){
        if(annotationSession==null){
            UtilWrapper.i(TAG, "  initAndroidJni annotationSession is null");
            return;
        }
        ZmAnnotationInstance annotationMgr = ZmAnnotationMgr.getInstance();
        if(annotationMgr==null){
            UtilWrapper.i(TAG, "initAndroidJni annotationMgr is null");
            return;
        }

        // Reference comparison: a new instance created by a later start-up is not equal even if an
        // earlier one was bound.
        boolean isRepeated = annotationMgr == zmAnnotationMgr;
        if (isRepeated) {
            UtilWrapper.printFunctionCallStack("initAndroidJni");
            return;
        }

        //when mine annotating set auto start editmode
        if(bMySelfAnnotation||annotationMgr.getAnnoDataMgr().isEditMode()){
            checkAndSetAnnoPen(AnnoToolType.ANNO_TOOL_TYPE_PEN);
            ZmAnnotationSessionHelper.setAndroidJni(annotationSession);
            zmAnnotationMgr=annotationMgr;
        }
    }

    /**
     * Updates the local view manager first, then the UI controller. The controller receives the
     * tool as its enum ordinal, so reordering AnnoToolType changes the value it gets.
     */
    private void onToolSelected(AnnoToolType annoToolType) {
        if (mAnnoViewMgr != null) {
            mAnnoViewMgr.onToolChanged(annoToolType);
        }
        AnnoUIControllerMgr uiControllerMgr=AnnoUtil.getAnnoUIControllerMgr();
        if(uiControllerMgr==null){
            UtilWrapper.i(TAG, "onToolSelected updateMobileTopBar is null");
            return;
        }
        uiControllerMgr.setAnnoTool(annoToolType.ordinal());
    }

    /**
     * The view manager is updated even when no global instance exists. The data manager's flag set
     * here is the one initAndroidJni reads.
     */
    private void setEidtModel(boolean bEidt)
    {
        if (mAnnoViewMgr != null) {
            mAnnoViewMgr.setEditModel(bEidt, false);
        }

        ZmAnnotationInstance annotationMgr = ZmAnnotationMgr.getInstance();
        if (annotationMgr == null)
            return;
        annotationMgr.getAnnoDataMgr().setEditMode(bEidt);
    }

    /**
     * Does nothing without a global instance. NONE is replaced by PEN, so a call with
     * ANNO_TOOL_TYPE_NONE ends up as onToolSelected(ANNO_TOOL_TYPE_PEN).
     */
    public void checkAndSetAnnoPen(@NonNull AnnoToolType toolType) {
        ZmAnnotationInstance annotationMgr = ZmAnnotationMgr.getInstance();
        if (annotationMgr == null) {
            return;
        }

        if (AnnoToolType.ANNO_TOOL_TYPE_NONE == toolType) {
            toolType = AnnoToolType.ANNO_TOOL_TYPE_PEN;
        }
        onToolSelected(toolType);
    }
    @Override
    public void onAnnoTapDetected() {

    }

    @Override
    public void onNewPageClicked() {

    }

    @Override
    public void onPageManagementClicked() {

    }

    /**
     * Copies the annotation content into a caller-supplied canvas. A null canvas, a view that is
     * GONE or INVISIBLE, or a missing view manager draws nothing.
     */
    public void drawToCanvas(Canvas canvas) {
        if (canvas == null) {
            return;
        }

        if (getVisibility() == View.VISIBLE) {
            if (mAnnoViewMgr != null) {
                mAnnoViewMgr.drawShareContent(canvas);
            }
        }
    }

    public long getRenderView() {
        return renderView;
    }

    /**
     * Clears the global annotation instance only when AnnoUtil reports a session; otherwise the
     * instance is left in place.
     */
    public void onAnnotateShutDown(){

        if (AnnoUtil.getAnnoSession() == null) {
            UtilWrapper.i(TAG, "release annotationSession is null");
            return;
        }

        ZMLog.e("annotate_log_AnnotationSession","onAnnotateShutDown");
        ZmAnnotationMgr.clearInstance(0);
    }
    public void onAnnotateStartedUp(boolean bIsMySelfAnnotation,long renderInfo){
        // Hidden while local screen sharing runs and shown otherwise. Visibility, renderView and
        // mbPresenter are updated even if the method returns early below.
        this.setVisibility(ScreenShareServer.getInstance().isSharing() ? GONE : VISIBLE);
        this.renderView=renderInfo;
        this.mbPresenter=bIsMySelfAnnotation;
        UtilWrapper.w(TAG,"onAnnotateStartedUp isMySelfAnnotation:%b renderInfo:%d",bIsMySelfAnnotation,renderInfo);
        annotationSession = SDKAnnotationMgr.getInstance().getAnnotationSession();
        if (annotationSession == null) {
            UtilWrapper.i(TAG, "onAnnotateStartedUp updateMobileTopBar is null");
            return;
        }

        // An instance left from a previous share is shut down and read again. If that shutdown was
        // skipped for lack of a session, the old instance survives and the else branch reuses it.
        ZmAnnotationInstance annotationMgr = ZmAnnotationMgr.getInstance();
        if (annotationMgr != null) {
            UtilWrapper.e(TAG,"onAnnotateShutDown, not call last share");
            onAnnotateShutDown();
            annotationMgr = ZmAnnotationMgr.getInstance();
        }

        if (annotationMgr == null) {
            boolean bIsSharing=ScreenShareServer.getInstance().isSharing();
            // The data manager takes the current sharing state and the app data path; its other
            // flags are false.
            AnnoDataMgr annoDataMgr = new AnnoDataMgr(false, bIsSharing,
                    false,
                    AppUtil.getDataPath(true, true), null);
            annotationMgr = new ZmAnnotationInstance(annotationSession, annoDataMgr);
            ZmAnnotationMgr.setInstance(annotationMgr);
        } else {
            UtilWrapper.e(TAG,"onAnnotateStartedUp, repeated calls");
        }
        // The native side is notified only after a global instance exists, because the steps below
        // attach views and a view model to it.
        ZmAnnotationSessionHelper.onAnnotateStartedUp(annotationSession,bIsMySelfAnnotation,renderInfo);
        if (mAnnoViewMgr != null) {
            annotationMgr.setAnnoViewMgr(mAnnoViewMgr);
        }

        // A new view model is created on each start-up, and the same observer is attached to it.
        viewModel=new ZmAnnoViewModel();
        annotationMgr.setAnnoViewModel(viewModel);
        viewModel.getAnnoRepaint().observeForever(observer);
        // Runs after the view manager and view model are attached. For a presenter, this selects
        // the pen and binds the session right away.
        initAndroidJni(bIsMySelfAnnotation);
        if (mAnnoViewMgr==null) {
            return;
        }
        mAnnoViewMgr.onAnnoStart(this);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    public void onRepaint() {

    }
    /**
     * The bounds are written when the layout changed or when the data manager has no screen yet.
     * This covers the first layout after start-up even if the size did not change.
     */
    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // the annotation screen rect must be set before anything can be painted
        if (AnnoUtil.getAnnoSession() == null) {
            return;
        }

        ZmAnnotationInstance annotationMgr = ZmAnnotationMgr.getInstance();
        if (annotationMgr == null) {
            return;
        }
        AnnoDataMgr mainboard = annotationMgr.getAnnoDataMgr();
        if (changed || !mainboard.isScreenInitialized()) {
            mainboard.setScreenRect(left, top, right, bottom);
            mAnnoViewMgr.updateAnnotateWndSize();
        }

    }


    /**
     * Only turns edit mode off; the session binding, visibility and render handle stay as they
     * are.
     */
    public void stopAnnotation(){
        setEidtModel(false);
    }
    /**
     * Shows the view and enables edit mode before calling initAndroidJni. Because edit mode is now
     * on, a viewer who was not bound at start-up gets bound here.
     */
    public void startAnnotation()
    {
        if (!mbAnnotateStart && mDrawingView != null && mAnnoViewMgr != null) {
            mbAnnotateStart=true;
        }

        this.setVisibility(View.VISIBLE);

        setEidtModel(true);

        this.initAndroidJni(mbPresenter);
    }
}
