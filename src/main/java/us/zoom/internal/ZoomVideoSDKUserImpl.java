/*
 * Wraps one native SDK user handle and answers each user query by calling the native user
 * interface with that handle. A handle of 0 means no native user is attached, and most methods
 * then return a default (false, 0, "" or null) instead of calling native code. Name and ID instead
 * fall back to values cached when the object was built. Canvases, pipes and the remote camera
 * helper are created lazily and kept per instance. Equality and hashing depend only on the handle.
 */
package us.zoom.internal;

import java.util.List;
import java.util.Objects;

import us.zoom.sdk.ZoomVideoSDKAudioStatus;
import us.zoom.sdk.ZoomVideoSDKRawDataPipe;
import us.zoom.sdk.ZoomVideoSDKRemoteCameraControlHelper;
import us.zoom.sdk.ZoomVideoSDKShareStatisticInfo;
import us.zoom.sdk.ZoomVideoSDKUser;
import us.zoom.sdk.ZoomVideoSDKVideoCanvas;
import us.zoom.sdk.ZoomVideoSDKVideoStatisticInfo;

public class ZoomVideoSDKUserImpl implements ZoomVideoSDKUser {
    private static final String TAG = ZoomVideoSDKUserImpl.class.getSimpleName();
    /**
     * Zero means no native user is attached; most methods check it before any native call.
     */
    private long nativeHandle;
    private ZoomVideoSDKVideoCanvas videoCanvas;
    private ZoomVideoSDKRawDataPipe videoPipe;
    private ZoomVideoSDKVideoCanvas shareCanvas;
    private ZoomVideoSDKRawDataPipe sharePipe;

    /**
     * Replaces the handle without refreshing the cached userId and userName, so after setting 0
     * the getters still return the values read at construction.
     */
    public void setNativeHandle(long handle) {
        nativeHandle = handle;
    }

    public long getNativeHandle() {
        return nativeHandle;
    }

    private ZoomVideoSDKRemoteCameraControlHelper cameraControlHelper;

    /**
     * Fallbacks that getUserID and getUserName return while the handle is 0; they stay empty if
     * the object was built with handle 0.
     */
    private String userId = "";
    private String userName = "";
    /**
     * Reads ID and name once from native code so they remain available after the handle is
     * cleared.
     */
    public ZoomVideoSDKUserImpl(long nativeHandle) {
        this.nativeHandle = nativeHandle;
        if (this.nativeHandle != 0) {
            userId = IZoomVideoSDKUser.getUserID(this.nativeHandle);
            userName = IZoomVideoSDKUser.getUserName(this.nativeHandle);
        }
    }

    @Override
    public boolean canSetUserVolume(boolean forShare) {
        if (nativeHandle == 0) {
            return false;
        }
        return IZoomVideoSDKUser.canSetUserVolume(nativeHandle, forShare);
    }

    @Override
    public String getUserName() {
        if (nativeHandle == 0) {
            return userName;
        }
        return IZoomVideoSDKUser.getUserName(nativeHandle);
    }

    @Override
    public String getUserGUID() {
        if (nativeHandle == 0) {
            // Unlike name and ID, the GUID has no cached fallback, so it is empty whenever the
            // handle is 0.
            return "";
        }
        return IZoomVideoSDKUser.getUserReference(nativeHandle);
    }

    @Override
    public String getUserID() {
        if (nativeHandle == 0) {
            return userId;
        }
        return IZoomVideoSDKUser.getUserID(nativeHandle);
    }

    @Override
    public float getUserVolume(boolean forShare) {
        if (nativeHandle == 0) {
            return 0;
        }
        // The native call fills this output holder, and only its volume field is read afterwards.
        JNIOutPut output = new JNIOutPut();
        IZoomVideoSDKUser.getUserVolume(nativeHandle, output, forShare);
        return output.volume;
    }

    @Override
    public ZoomVideoSDKVideoCanvas getVideoCanvas() {
        // Created on first call and reused; false selects the video canvas, while getShareCanvas
        // passes true for the share canvas.
        if (videoCanvas == null) {
            videoCanvas = new VideoCanvasProxy(false, this);
        }
        return videoCanvas;
    }

    @Override
    public boolean isHost() {
        if (nativeHandle == 0) {
            return false;
        }
        return IZoomVideoSDKUser.isHost(nativeHandle);
    }

    @Override
    public boolean isManager() {
        if (nativeHandle == 0) {
            return false;
        }
        return IZoomVideoSDKUser.isManager(nativeHandle);
    }

    @Override
    public boolean setUserVolume(float volume, boolean forShare) {
        if (nativeHandle == 0) {
            return false;
        }
        return IZoomVideoSDKUser.setUserVolume(nativeHandle, volume, forShare);
    }

    @Override
    public ZoomVideoSDKVideoCanvas getShareCanvas() {
        if (shareCanvas == null) {
            shareCanvas = new VideoCanvasProxy(true, this);
        }
        return shareCanvas;
    }

    @Override
    public int transferFile(String filePath) {
        if (nativeHandle == 0) {
            // Fixed code 11 is returned without touching native code when no user is attached.
            return 11;
        }
        return IZoomVideoSDKUser.transferFile(nativeHandle, filePath);
    }

    @Override
    public boolean isVideoSpotLighted(){
        return IZoomVideoSDKUser.isVideoSpotLighted(nativeHandle);
    }

    @Override
    public ZoomVideoSDKAudioStatus getAudioStatus() {
        if (nativeHandle == 0) {
            return null;
        }
        // The native audio type is translated to the SDK enum before the status object is built.
        JNIOutPut output = IZoomVideoSDKUser.getAudioStatus(nativeHandle);
        return new ZoomVideoSDKAudioStatusImpl(JNIMappingHelper.mappingAudioType(output.audioType), output.isMuted, output.isTalking);
    }

    @Override
    public ZoomVideoSDKVideoStatisticInfo getVideoStatisticInfo() {
        if (nativeHandle == 0) {
            return null;
        }
        JNIOutPut output = IZoomVideoSDKUser.getVideoStatisticInfo(nativeHandle);
        int width = output.width;
        int height = output.height;
        // Only the local user's dimensions depend on the current rotation of its own video.
        if (JNIMappingHelper.isMyself(this)) {
            int rotateAction = JNIMappingHelper.getRotateMyVideoAction();
            // these rotate actions swap width and height
            if (rotateAction == 1 || rotateAction == 3) {
                width = output.height;
                height = output.width;
            }
        }
        return new ZoomVideoSDKVideoStatisticInfoImpl(width, height, output.fps, output.bpf, JNIMappingHelper.mappingNetworkStatus(output.videoNetworkStatus));
    }

    @Override
    public ZoomVideoSDKShareStatisticInfo getShareStatisticInfo() {
        if (nativeHandle == 0) {
            return null;
        }
        JNIOutPut output = IZoomVideoSDKUser.getShareStatisticInfo(nativeHandle);
        return new ZoomVideoSDKShareStatisticInfoImpl(output.width, output.height, output.fps, output.bpf, null);
    }

    @Override
    public String getCustomIdentity() {
        if (nativeHandle == 0) {
            return "";
        }
        return IZoomVideoSDKUser.getCustomIdentity(nativeHandle);
    }

    @Override
    public ZoomVideoSDKRemoteCameraControlHelper getRemoteCameraControlHelper() {
        if (nativeHandle == 0) {
            return null;
        }
        // The helper is cached only after native returns a nonzero handle; a 0 handle returns null
        // without caching, so the next call asks native again.
        if (cameraControlHelper == null) {
            long handle = IZoomVideoSDKUser.getRemoteCameraControlHelper(nativeHandle);
            if (handle == 0) {
                return null;
            }
            cameraControlHelper =  new ZoomVideoSDKRemoteCameraControlHelperImpl(handle);
        }
        return cameraControlHelper;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        ZoomVideoSDKUserImpl user = (ZoomVideoSDKUserImpl) o;
        // Two wrappers around the same handle are equal even as distinct objects, which matches
        // hashCode hashing only the handle.
        return nativeHandle == user.getNativeHandle();
    }

    @Override
    public int hashCode() {
        return Objects.hash(nativeHandle);
    }

    @Override
    public List<ZoomVideoSDKRawDataPipe> getMultiCameraStreamList(){
        if (nativeHandle == 0) {
            return null;
        }
        // The proxy builds the list from this user object rather than from the raw handle.
        return ZoomVideoSDKMultiSteamPipeProxy.getMultiCameraStreamList(this);
    }

    @Override
    public List<ZoomVideoSDKVideoCanvas> getMultiCameraCanvasList(){
        if (nativeHandle == 0) {
            return null;
        }
        return ZoomVideoSDKMultiSteamPipeProxy.getMultiCameraCanvasList(this);
    }

    @Override
    public ZoomVideoSDKRawDataPipe getSharePipe(){
        // Created on the first call and reused on every later call, the same way getVideoPipe
        // works below.
        if(sharePipe == null){
            sharePipe = new ZoomVideoSDKSharePipeProxy(this);
        }
        return sharePipe;
    }


    @Override
    public ZoomVideoSDKRawDataPipe getVideoPipe(){
        if(videoPipe == null){
            videoPipe = new ZoomVideoSDKRawDataPipeProxy(this);
        }
        return videoPipe;
    }

    @Override
    public boolean hasIndividualRecordingConsent(){
        if (nativeHandle == 0) {
            return false;
        }
        return IZoomVideoSDKUser.hasIndividualRecordingConsent(nativeHandle);
    }
}
