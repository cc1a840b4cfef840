/*
 * Implements the SDK share helper on top of the native share helper handle from
 * IZoomVideoSDK.getShareHelper(). Most methods forward one call and return its result. Screen,
 * view and external-source sharing first set up ScreenShareServer, ShareServer or JNI source
 * wrappers. At most one annotation helper is kept in wrap, which pairs the Java object with its
 * native handle: createAnnotationHelper fills it, destroyAnnotationHelper and
 * onAnnotationHelperCleanUp clear it, and the callbacks in delegate fill in a native handle that
 * is still 0. The constructor registers delegate with ZoomVideoSDK, so leaving a session runs
 * stopShare.
 */
package us.zoom.internal;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Message;
import android.view.View;

import us.zoom.core.helper.ZMLog;
import us.zoom.internal.share.DesktopModeReceiver;
import us.zoom.internal.share.ScreenShareServer;
import us.zoom.internal.share.ShareServer;
import us.zoom.internal.video.SDKVideoUnitMgr;
import us.zoom.libtools.utils.ZmOsUtils;
import us.zoom.sdk.ZoomVideoSDK;
import us.zoom.sdk.ZoomVideoSDKAnnotationHelper;
import us.zoom.sdk.ZoomVideoSDKSession;
import us.zoom.sdk.ZoomVideoSDKShareAudioSource;
import us.zoom.sdk.ZoomVideoSDKShareHelper;
import us.zoom.sdk.ZoomVideoSDKShareSource;
import us.zoom.sdk.ZoomVideoSDKShareStatus;
import us.zoom.sdk.ZoomVideoSDKUser;
import us.zoom.sdk.ZoomVideoSDKVideoView;

public class ZoomVideoSDKShareHelperImpl
        implements ZoomVideoSDKShareHelper,
        DesktopModeReceiver.DesktopModeListener {
    private static final String TAG = "ZoomVideoSDKShareHelperImpl";

    /**
     * Null means no annotation helper exists. While it is set, createAnnotationHelper hands back
     * the same object instead of making a second one. A nativeHandle of 0 marks a helper that the
     * delegate callbacks still have to bind to a native helper.
     */
    private ZoomVideoSDKAnnotationHelperWrap wrap;

    /**
     * Pairs the Java annotation helper given to callers with its native handle. JNIMappingHelper
     * can then be told the new handle whenever a callback replaces it.
     */
    private class ZoomVideoSDKAnnotationHelperWrap {
        ZoomVideoSDKAnnotationHelperWrap(ZoomVideoSDKAnnotationHelper annotationHelper, long nativeHandle) {
            this.annotationHelper = annotationHelper;
            this.nativeHandle = nativeHandle;
        }

        private ZoomVideoSDKAnnotationHelper annotationHelper;
        private long nativeHandle;
    }

    /**
     * Field initializers run before the constructor body, so delegate is already built when it is
     * registered here. Its callbacks stay active for the life of this object.
     */
    public ZoomVideoSDKShareHelperImpl() {
        ZoomVideoSDK.getInstance().addListener(delegate);
    }

    SimpleZoomVideoSDKDelegate delegate = new SimpleZoomVideoSDKDelegate() {
        @Override
        public void onUserShareStatusChanged(ZoomVideoSDKShareHelper p_ShareHelper, ZoomVideoSDKUser p_User, ZoomVideoSDKShareStatus p_Status) {
            // Acts only when the local user starts sharing and the stored helper still has handle
            // 0. In that case a native helper is made with render handle 0 and its handle is
            // recorded. Users are compared by reference, so this relies on getMySelf returning the
            // same object the callback passes.
            ZoomVideoSDKSession zoomVideoSDKSession = ZoomVideoSDK.getInstance().getSession();
            if(zoomVideoSDKSession!=null) {
                ZoomVideoSDKUser myselfUser = zoomVideoSDKSession.getMySelf();
                if (p_User == myselfUser &&
                        p_Status == ZoomVideoSDKShareStatus.ZoomVideoSDKShareStatus_Start &&
                        (wrap != null && wrap.nativeHandle == 0)) {
                    wrap.nativeHandle = IZoomVideoSDKShareHelper.createAnnotationHelper(IZoomVideoSDK.getShareHelper(), 0);
                    JNIMappingHelper.updateNativeHandleKey(wrap.annotationHelper, wrap.nativeHandle);
                }
            }
        }

        @Override
        public void onSessionLeave() {
            // stopShare returns 1 and does nothing when the local user is not sharing, so leaving
            // a session with no share only makes the native query.
            stopShare();
        }

        @Override
        public void onAnnotationPrivilegeChange(boolean enable, ZoomVideoSDKUser p_User) {
            // Acts only when annotation becomes enabled and the helper still has handle 0. It
            // looks up a view through JNIMappingHelper and takes that view's share render handle.
            // A native helper is created only if that render handle is nonzero.
            if(enable){
                if (wrap != null && wrap.nativeHandle == 0) {
                    ZoomVideoSDKVideoView view = JNIMappingHelper.getVideoViewFromNativeHandle(wrap.nativeHandle);
                    if (view != null) {
                        long nativeHandle = SDKVideoUnitMgr.getInstance().getShareRenderInfo(view);
                        if (nativeHandle != 0) {
                            wrap.nativeHandle = IZoomVideoSDKShareHelper.createAnnotationHelper(IZoomVideoSDK.getShareHelper(), nativeHandle);
                            JNIMappingHelper.updateNativeHandleKey(wrap.annotationHelper, wrap.nativeHandle);
                        }
                    }
                }
            }
        }

        @Override
        public void annotateStartedUp(boolean isEnabled, long nativeHandle) {
            // The handle passed in by the callback is used as the render handle for the new native
            // helper. isEnabled is not consulted.
            if(wrap != null && wrap.nativeHandle == 0) {
                wrap.nativeHandle = IZoomVideoSDKShareHelper.createAnnotationHelper(IZoomVideoSDK.getShareHelper(), nativeHandle);
                JNIMappingHelper.updateNativeHandleKey(wrap.annotationHelper, wrap.nativeHandle);
            }
        }

        @Override
        public void onAnnotationHelperCleanUp(ZoomVideoSDKAnnotationHelper helper) {
            // Drops the stored helper whichever helper is passed, without a native destroy call.
            // The next createAnnotationHelper builds a new one.
            wrap = null;
        }
    };

    @Override
    public ZoomVideoSDKAnnotationHelper createAnnotationHelper(ZoomVideoSDKVideoView view) {
        // Returns null unless either the local user or another user is sharing. The render handle
        // is read from the view on every call, even when an existing helper is returned.
        if(isSharingOut() || isOtherSharing()) {
            long nativeHandle = SDKVideoUnitMgr.getInstance().getShareRenderInfo(view);
            // When wrap already exists, the same Java helper is returned and it keeps its earlier
            // handle; no other native helper is made for it.
            if(wrap == null){
                long annotationHelperHandle = IZoomVideoSDKShareHelper.createAnnotationHelper(IZoomVideoSDK.getShareHelper(), nativeHandle);
                // The same native handle is stored in wrap. isValidHandle and
                // destroyAnnotationHelper compare against it and pass it back to native code.
                ZoomVideoSDKAnnotationHelper annotationHelper = RTCConfVBHelper.createAnnotationHelperImpl(view, annotationHelperHandle);
                wrap = new ZoomVideoSDKAnnotationHelperWrap(annotationHelper, annotationHelperHandle);
            }
            return wrap.annotationHelper;
        }
        return null;
    }

    @Override
    public int destroyAnnotationHelper(ZoomVideoSDKAnnotationHelper helper) {
        // While the local user is sharing out, this returns 1 and keeps the helper. A helper other
        // than the stored one, or no stored helper, returns 7. On success, wrap is cleared before
        // the annotation IPC message is sent, and 0 is returned.
        if (isSharingOut()) {
            return 1;
        }
        if (null != wrap && wrap.annotationHelper == helper) {
            IZoomVideoSDKShareHelper.destroyAnnotationHelper(IZoomVideoSDK.getShareHelper(), wrap.nativeHandle);
            wrap = null;
            destroyAnnotationHelperInternal();
        } else {
            return 7;
        }
        return 0;
    }

    @Override
    public int disableViewerAnnotation(boolean disable) {
        return IZoomVideoSDKShareHelper.disableViewerAnnotation(IZoomVideoSDK.getShareHelper(), disable);
    }

    @Override
    public int enableMultiShare(boolean enable) {
        return IZoomVideoSDKShareHelper.enableMultiShare(IZoomVideoSDK.getShareHelper(), enable);
    }

    @Override
    public int enablePlaySharingAudioRawdata(boolean p_bEnable) {
        return IZoomVideoSDKShareHelper.enablePlaySharingAudioRawdata(IZoomVideoSDK.getShareHelper(), p_bEnable);
    }

    @Override
    public int enableShareDeviceAudio(boolean p_bEnable) {
        // Below API 29, or without RECORD_AUDIO granted, this logs and returns 1 without calling
        // native code. For example, SDK_INT 28 returns 1 whatever p_bEnable is.
        if (Build.VERSION.SDK_INT < 29) {
            ZMLog.d(TAG,"enableShareDeviceAudio SDK_INT:" + Build.VERSION.SDK_INT);
            return 1;
        }
        if (SDKApplication.getInstance().checkSelfPermission(Manifest.permission.RECORD_AUDIO)
                != PackageManager.PERMISSION_GRANTED) {
            ZMLog.d(TAG, "enableShareDeviceAudio not RECORD_AUDIO permission");
            return 1;
        }
        return IZoomVideoSDKShareHelper.enableShareDeviceAudio(IZoomVideoSDK.getShareHelper(), p_bEnable);
    }

    @Override
    public boolean isAnnotationFeatureSupport() {
        return IZoomVideoSDKShareHelper.isAnnotationFeatureSupport(IZoomVideoSDK.getShareHelper());
    }

    @Override
    public boolean isMultiShareEnabled() {
        return IZoomVideoSDKShareHelper.isMultiShareEnabled(IZoomVideoSDK.getShareHelper());
    }

    @Override
    public boolean isOtherSharing() {
        return IZoomVideoSDKShareHelper.isOtherSharing(IZoomVideoSDK.getShareHelper());
    }

    @Override
    public boolean isScreenSharingOut() {
        // Both must hold: the native helper reports sharing out and ScreenShareServer has its
        // sharing flag set. startShareView does not set that flag.
        if (isSharingOut() && ScreenShareServer.getInstance().isSharing()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean isShareDeviceAudioEnabled() {
        // Below API 29 this reports false without asking native code, which matches the API gate
        // in enableShareDeviceAudio.
        if (Build.VERSION.SDK_INT < 29) {
            return false;
        }
        return IZoomVideoSDKShareHelper.isShareDeviceAudioEnabled(IZoomVideoSDK.getShareHelper());
    }

    @Override
    public boolean isShareLocked() {
        return IZoomVideoSDKShareHelper.isShareLocked(IZoomVideoSDK.getShareHelper());
    }

    @Override
    public boolean isSharingOut() {
        return IZoomVideoSDKShareHelper.isSharingOut(IZoomVideoSDK.getShareHelper());
    }

    /**
     * True only when a helper is stored and its handle equals the argument. A helper still waiting
     * to be bound has handle 0, so isValidHandle(0) is then true.
     */
    protected boolean isValidHandle(long handle) {
        if (wrap == null)
            return false;
        return wrap.nativeHandle == handle;
    }

    @Override
    public boolean isViewerAnnotationDisabled() {
        return IZoomVideoSDKShareHelper.isViewerAnnotationDisabled(IZoomVideoSDK.getShareHelper());
    }

    @Override
    public int lockShare(boolean p_bLock) {
        return IZoomVideoSDKShareHelper.lockShare(IZoomVideoSDK.getShareHelper(), p_bLock);
    }

    @Override
    public int pauseShare() {
        return IZoomVideoSDKShareHelper.pauseShare(IZoomVideoSDK.getShareHelper());
    }

    @Override
    public int resumeShare() {
        return IZoomVideoSDKShareHelper.resumeShare(IZoomVideoSDK.getShareHelper());
    }

    @Override
    public int startShareScreen(Intent data) {
        // Returns 1 below Lollipop and 7 for a null intent. The ScreenShareServer flag is raised
        // before the native start and lowered again on a nonzero result, so it stays set only
        // after a successful start. On success the intent is passed to prepare, with this as the
        // desktop-mode listener.
        if (!ZmOsUtils.isAtLeastL()){
            return 1;
        }

        if (null == data) {
            return 7;
        }

        ScreenShareServer.getInstance().setIsSharing(true);
        int result = startShareSession(hashCode());
        if (result != 0) {
            ScreenShareServer.getInstance().setIsSharing(false);
        } else {
            ScreenShareServer.getInstance().prepare(data, this);
        }
        return result;
    }

    @Override
    public int startShareView(View view){
        if (view == null) {
            return 7;
        }
        // The view's hashCode serves as the source handle. The view is handed to ShareServer only
        // after the native start returns 0.
        int result = startShareSession(view.hashCode());
        if (result == 0) {
            ShareServer.getInstance().setShareView(view);
        }
        return result;
    }

    @Override
    public int startSharingExternalSource(ZoomVideoSDKShareSource p_ShareSource, ZoomVideoSDKShareAudioSource p_ShareAudioSource, boolean p_isShareComputerSound) {
        // The audio source is optional, and its handle stays 0 when none is given. New JNI
        // wrappers are built on every call. The share source wrapper frees its native delegate
        // itself in onShareSendStopped.
        long share_audiosource_handle = 0;
        if(p_ShareAudioSource != null) {
            ZoomVideoSDKAudioSourceJNI audioSourceJNI = new ZoomVideoSDKAudioSourceJNI(p_ShareAudioSource);
            share_audiosource_handle = audioSourceJNI.getNativeHandle();
        }

        return IZoomVideoSDKShareHelper.startSharingExternalSource(IZoomVideoSDK.getShareHelper(),
                new ZoomVideoSDKShareSourceJNI(p_ShareSource).getNativeHandle(),
                share_audiosource_handle,
                p_isShareComputerSound);
    }

    @Override
    public int stopShare() {
        // Returns 1 without touching any server when the local user is not sharing out.
        if (!isSharingOut()) {
            return 1;
        }

        ShareServer.getInstance().endShare();
        // Runs before ScreenShareServer is stopped, because it only sends its message while that
        // server reports sharing.
        resetAnnotationForStopShareScreen();
        ScreenShareServer.getInstance().stopShare();
        return stopShareSession();
    }

    @Override
    public void onDesktopModeChange(boolean isEnable) {
    }

    /**
     * Posts a message with what 3 to the annotation IPC interface. Nothing is sent when no
     * interface is registered.
     */
    private void destroyAnnotationHelperInternal() {
        AnnotateIPCHelper.AnnotateInterface annotateInterface = AnnotateIPCHelper.getInstance().getAnnotateInterface();
        if (annotateInterface != null) {
            Message message = new Message();
            message.what = 3;
            annotateInterface.sendMessage(message);
        }
    }

    /**
     * Posts a message with what 5 only during a screen share. View and external shares send
     * nothing here.
     */
    private void resetAnnotationForStopShareScreen() {
        if (ScreenShareServer.getInstance().isSharing()) {
            AnnotateIPCHelper.AnnotateInterface annotateInterface = AnnotateIPCHelper.getInstance().getAnnotateInterface();
            if (annotateInterface != null) {
                Message message = new Message();
                message.what = 5;
                annotateInterface.sendMessage(message);
            }
        }
    }

    /**
     * A fresh default ShareOption is built on every start. sourceHandle here is a Java hashCode,
     * not a native handle.
     */
    private int startShareSession(long sourceHandle) {
        ShareOption shareOption = new ShareOption();
        return IZoomVideoSDKShareHelper.startShareView(IZoomVideoSDK.getShareHelper(), sourceHandle, shareOption);
    }

    private int stopShareSession() {
        return IZoomVideoSDKShareHelper.stopShare(IZoomVideoSDK.getShareHelper());
    }
}
