/*
 * Links the native layer's handles and integer codes to the SDK's Java objects. Static maps cache
 * one user wrapper per native user handle, one PipeDelegateWrap per raw-data delegate, one sender
 * per share or audio source, and the annotation helpers and view indexes. Most integer codes
 * become enum constants by ordinal lookup, with a fallback constant or null when out of range.
 * Native listeners of removed pipes are gathered in releasePipeList and freed only by
 * onSessionLeave or onCleanUp, which also zero the handles of cached users and empty the user,
 * pipe and share-sender maps.
 */
package us.zoom.internal;

import android.os.Message;
import android.util.ArrayMap;
import android.util.Pair;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import us.zoom.internal.video.SDKVideoUnitMgr;
import us.zoom.sdk.ZoomVideoSDKAnnotationHelper;
import us.zoom.sdk.ZoomVideoSDKAudioStatus;
import us.zoom.sdk.ZoomVideoSDKCRCCallStatus;
import us.zoom.sdk.ZoomVideoSDKCameraControlRequestType;
import us.zoom.sdk.ZoomVideoSDKChatMessageDeleteType;
import us.zoom.sdk.ZoomVideoSDKChatPrivilegeType;
import us.zoom.sdk.ZoomVideoSDKDialInNumberType;
import us.zoom.sdk.ZoomVideoSDKFileTransferStatus;
import us.zoom.sdk.ZoomVideoSDKLiveStreamStatus;
import us.zoom.sdk.ZoomVideoSDKLiveTranscriptionHelper;
import us.zoom.sdk.ZoomVideoSDKMultiCameraStreamStatus;
import us.zoom.sdk.ZoomVideoSDKNetworkStatus;
import us.zoom.sdk.ZoomVideoSDKPhoneFailedReason;
import us.zoom.sdk.ZoomVideoSDKPhoneStatus;
import us.zoom.sdk.ZoomVideoSDKRawDataPipeDelegate;
import us.zoom.sdk.ZoomVideoSDKRecordingConsentHandler;
import us.zoom.sdk.ZoomVideoSDKRecordingStatus;
import us.zoom.sdk.ZoomVideoSDKSessionLeaveReason;
import us.zoom.sdk.ZoomVideoSDKShareAudioSource;
import us.zoom.sdk.ZoomVideoSDKShareSource;
import us.zoom.sdk.ZoomVideoSDKShareStatus;
import us.zoom.sdk.ZoomVideoSDKTestMicStatus;
import us.zoom.sdk.ZoomVideoSDKVideoSubscribeFailReason;
import us.zoom.sdk.ZoomVideoSDKVideoView;
import us.zoom.sdk.ZoomVideoSDKVirtualBackgroundDataType;

public class JNIMappingHelper {
    private final static String TAG = "JNIMappingHelper";
    /**
     * One wrapper per nonzero native user handle, created lazily by getUserByHandle so repeated
     * lookups return the same object.
     */
    private static Map<Long, ZoomVideoSDKUserImpl> userMap = new HashMap<>();
    /**
     * Raw-data delegate to its pipe handle, native listener and owning user handle; it is the only
     * concurrent map here.
     */
    private static Map<ZoomVideoSDKRawDataPipeDelegate, PipeDelegateWrap> rawdataDelegateMap = new ConcurrentHashMap<>();
    private static Map<ZoomVideoSDKShareSource, ZoomVideoSDKShareSenderImpl> shareSourceMap = new HashMap<>();
    private static Map<ZoomVideoSDKShareAudioSource, ZoomVideoSDKShareAudioSenderImpl> audioSourceMap = new HashMap<>();
    /**
     * Annotation helpers keyed by a render-info or index value; updateNativeHandleKey moves a
     * helper from key 0 to its real key.
     */
    public static Map<Long,ZoomVideoSDKAnnotationHelper> annotationHelperMap = new ArrayMap<>();
    /**
     * Video view to the index that removeAnnotationHelpByRenderView uses as the key into
     * annotationHelperMap.
     */
    private static Map<ZoomVideoSDKVideoView, Long> annotationViewNativeHandleMap =  new ArrayMap<>();
    /**
     * Native listeners waiting to be freed through RawDataPipeDelegateJNI.release; being a set, a
     * listener queued twice is released once.
     */
    private static Set<Long> releasePipeList = new HashSet<>();
    /**
     * Only stored and read here; no other code in this class acts on the value.
     */
    private static int rotateMyVideoAction = 0;

    public static void addAnnotateionNativeHandle(ZoomVideoSDKVideoView view, long index)
    {
        annotationViewNativeHandleMap.put(view,index);
    }

    public static void addAnnotationHelp(ZoomVideoSDKAnnotationHelper help, long renderInfo) {
        annotationHelperMap.put(renderInfo, help);
    }

    public static void clearAnnotationMap()
    {
        annotationViewNativeHandleMap.clear();
        annotationHelperMap.clear();
    }

    public static ZoomVideoSDKShareAudioSenderImpl createAudioSender(ZoomVideoSDKShareAudioSource source, long nativePtr) {
        ZoomVideoSDKShareAudioSenderImpl sender = new ZoomVideoSDKShareAudioSenderImpl(nativePtr);
        audioSourceMap.put(source, sender);
        return sender;
    }

    /**
     * Calling this again for a delegate that is already registered ignores the new videoPipe and
     * userHandle and returns the listener made the first time. A native listener is created only
     * for a new delegate.
     */
    public static long createRawDataPipeDelegate(ZoomVideoSDKRawDataPipeDelegate dataDelegate, long videoPipe, long userHandle)
    {
        PipeDelegateWrap wrap = rawdataDelegateMap.get(dataDelegate);
        if(wrap == null) {
            RawDataPipeDelegateJNI jniObj = new RawDataPipeDelegateJNI(dataDelegate);
            // The returned value is kept as jniListener and is what the native side uses as the
            // listener handle.
            long nativeDelegate = jniObj.createRawdataDelegateImpl();
            wrap  = new PipeDelegateWrap(videoPipe,nativeDelegate,userHandle);
            rawdataDelegateMap.put(dataDelegate, wrap);
        }
        return wrap.jniListener;
    }

    public static ZoomVideoSDKShareSenderImpl createShareSender(ZoomVideoSDKShareSource source, long nativePtr) {
        ZoomVideoSDKShareSenderImpl sender = new ZoomVideoSDKShareSenderImpl(nativePtr);
        shareSourceMap.put(source, sender);
        return sender;
    }

    /**
     * A zero handle returns 0 without calling into native code; any other handle is resolved by
     * getInternalUserIDImpl.
     */
    public static int getInternalUserID(long handle)
    {
        if(handle == 0)
        {
            return 0;
        }
        return getInternalUserIDImpl(handle);
    }

    public static int getMyself() {
        // Resolves the session's own user handle, so the result is 0 whenever that handle is 0.
        return getInternalUserID(IZoomVideoSDKSession.getMyself(IZoomVideoSDK.getSessionInfo()));
    }

    /**
     * Same zero short-circuit as getInternalUserID, here for a pipe handle.
     */
    public static int getPipeUserID(long nativeHandle)
    {
        if(nativeHandle == 0)
        {
            return 0;
        }
        return getPipeUserIDImpl(nativeHandle);
    }

    public static PipeDelegateWrap getRawDataPipeDelegate(ZoomVideoSDKRawDataPipeDelegate dataDelegate) {
        return rawdataDelegateMap.get(dataDelegate);
    }

    public static int getRotateMyVideoAction() {
        return rotateMyVideoAction;
    }

    /**
     * A cached wrapper is returned as is; a miss on handle 0 returns null and caches nothing, and
     * any other miss creates and caches a wrapper.
     */
    public static ZoomVideoSDKUserImpl  getUserByHandle(long handle)
    {
        ZoomVideoSDKUserImpl user = userMap.get(handle);
        if(user == null)
        {
            if(handle == 0)
            {
                return null;
            }
            user = new ZoomVideoSDKUserImpl(handle);
            userMap.put(handle, user);
        }
        return user;
    }

    /**
     * Returns -1 for a wrapper whose handle was zeroed on user leave, session leave or cleanup,
     * which keeps it apart from the 0 that getInternalUserID gives for a zero handle.
     */
    public static int getUserId(ZoomVideoSDKUserImpl user) {
        if(user.getNativeHandle() == 0)
        {
            return -1;
        }
        return getInternalUserID(user.getNativeHandle());
    }

    /**
     * Linear scan of the view map; the first view whose stored index equals nativeHandle is
     * returned.
     */
    public static ZoomVideoSDKVideoView getVideoViewFromNativeHandle(long nativeHandle){
        Set<ZoomVideoSDKVideoView> annotationViews = annotationViewNativeHandleMap.keySet();
        if (annotationViews == null) {
            return null;
        }
        for (ZoomVideoSDKVideoView view : annotationViews) {
            Long value = annotationViewNativeHandleMap.get(view);
            if (value == nativeHandle) {
                return view;
            }
        }
        return null;
    }

    public static boolean isMyself(ZoomVideoSDKUserImpl user) {
        if (user == null) {
            return false;
        }

        // A wrapper with a zeroed handle yields -1 from getUserId, so it matches only if the
        // native lookup for the own user also gives -1.
        return getMyself() == getUserId(user);
    }

    /**
     * The code is used as an ordinal into values(); for example 1 yields the second declared
     * constant, and a code equal to or above the constant count yields None instead of throwing.
     */
    public static ZoomVideoSDKAudioStatus.ZoomVideoSDKAudioType mappingAudioType(int type) {
        if(ZoomVideoSDKAudioStatus.ZoomVideoSDKAudioType.values().length <= type) {
            return ZoomVideoSDKAudioStatus.ZoomVideoSDKAudioType.ZoomVideoSDKAudioType_None;
        }
        return ZoomVideoSDKAudioStatus.ZoomVideoSDKAudioType.values()[type];
    }

    /**
     * Same ordinal lookup, but an out-of-range code yields null; the camera-control, both chat,
     * cloud recording, consent, live-transcription status, multi-camera and network mappings do
     * the same, so their callers must accept null.
     */
    public static ZoomVideoSDKCRCCallStatus mappingCRCDeviceStatusChanged(int status) {
        if(ZoomVideoSDKCRCCallStatus.values().length <= status) {
            return null;
        }
        return ZoomVideoSDKCRCCallStatus.values()[status];
    }

        public static ZoomVideoSDKCameraControlRequestType mappingCameraControlRequestType(int type) {
        if(ZoomVideoSDKCameraControlRequestType.values().length <= type) {
            return null;
        }
        return ZoomVideoSDKCameraControlRequestType.values()[type];
    }

    public static ZoomVideoSDKChatMessageDeleteType mappingChatMessageDeleteType(int type) {
        if(ZoomVideoSDKChatMessageDeleteType.values().length <= type) {
            return null;
        }
        return ZoomVideoSDKChatMessageDeleteType.values()[type];
    }

    public static ZoomVideoSDKChatPrivilegeType mappingChatPrivilegeType(int type) {
        if(ZoomVideoSDKChatPrivilegeType.values().length <= type) {
            return null;
        }
        return ZoomVideoSDKChatPrivilegeType.values()[type];
    }

    public static ZoomVideoSDKRecordingStatus mappingCloudRecordingStatus(int status) {
        if(ZoomVideoSDKRecordingStatus.values().length <= status) {
            return null;
        }
        return ZoomVideoSDKRecordingStatus.values()[status];
    }

    public static ZoomVideoSDKRecordingConsentHandler.ConsentType mappingConsentType(int consentType) {
        if(ZoomVideoSDKRecordingConsentHandler.ConsentType.values().length <= consentType) {
            return null;
        }
        return ZoomVideoSDKRecordingConsentHandler.ConsentType.values()[consentType];
    }

    public static ZoomVideoSDKDialInNumberType mappingDialType(int type) {
        if(ZoomVideoSDKDialInNumberType.values().length <= type) {
            return ZoomVideoSDKDialInNumberType.ZoomVideoSDKDialInNumType_None;
        }
        return ZoomVideoSDKDialInNumberType.values()[type];
    }

    /**
     * Unlike the other ordinal mappings in this class, it also sends negative codes to the None
     * constant.
     */
    public static ZoomVideoSDKFileTransferStatus mappingFileTransferStatus(int type) {
        if(type < 0 || ZoomVideoSDKFileTransferStatus.values().length <= type) {
            return ZoomVideoSDKFileTransferStatus.FileTransferState_None;
        }
        return ZoomVideoSDKFileTransferStatus.values()[type];
    }


    public static ZoomVideoSDKLiveStreamStatus mappingLiveStreamStatus(int type) {
        if(ZoomVideoSDKLiveStreamStatus.values().length <= type) {
            return ZoomVideoSDKLiveStreamStatus.ZoomVideoSDKLiveStreamStatus_None;
        }
        return ZoomVideoSDKLiveStreamStatus.values()[type];
    }

    public static ZoomVideoSDKLiveTranscriptionHelper.ZoomVideoSDKLiveTranscriptionOperationType mappingLiveTranscriptionOperationType(int type) {
        if(ZoomVideoSDKLiveTranscriptionHelper.ZoomVideoSDKLiveTranscriptionOperationType.values().length <= type) {
            return ZoomVideoSDKLiveTranscriptionHelper.ZoomVideoSDKLiveTranscriptionOperationType.ZoomVideoSDKLiveTranscription_OperationType_None;
        }
        return ZoomVideoSDKLiveTranscriptionHelper.ZoomVideoSDKLiveTranscriptionOperationType.values()[type];
    }

    public static ZoomVideoSDKLiveTranscriptionHelper.ZoomVideoSDKLiveTranscriptionStatus mappingLiveTranscriptionStatus(int status) {
        if(ZoomVideoSDKLiveTranscriptionHelper.ZoomVideoSDKLiveTranscriptionStatus.values().length <= status) {
            return null;
        }
        return ZoomVideoSDKLiveTranscriptionHelper.ZoomVideoSDKLiveTranscriptionStatus.values()[status];
    }

    /**
     * Codes 0 and 1 map straight to ordinals 0 and 1, while code 3 becomes ordinal 1; a shifted
     * code is still range-checked, so 5 becomes 3 and returns null if the enum has three or fewer
     * constants.
     */
    public static ZoomVideoSDKMultiCameraStreamStatus mappingMultiCameraStreamStatus(int status){
        if (status >= 2){    // internal values from 2 upward are offset by two from the public enum
            status -= 2;
        }
        if(ZoomVideoSDKMultiCameraStreamStatus.values().length <= status) {
            return null;
        }
        return ZoomVideoSDKMultiCameraStreamStatus.values()[status];
    }

    public static ZoomVideoSDKNetworkStatus mappingNetworkStatus(int status) {
        if(ZoomVideoSDKNetworkStatus.values().length <= status) {
            return null;
        }
        return ZoomVideoSDKNetworkStatus.values()[status];
    }

    public static ZoomVideoSDKPhoneFailedReason mappingPhoneFailReason(int reason) {
        if(ZoomVideoSDKPhoneFailedReason.values().length <= reason) {
            return ZoomVideoSDKPhoneFailedReason.PhoneFailedReason_None;
        }
        return ZoomVideoSDKPhoneFailedReason.values()[reason];
    }

    public static ZoomVideoSDKPhoneStatus mappingPhoneStatus(int status) {
        if(ZoomVideoSDKPhoneStatus.values().length <= status) {
            return ZoomVideoSDKPhoneStatus.PhoneStatus_None;
        }
        return ZoomVideoSDKPhoneStatus.values()[status];
    }

    /**
     * Out-of-range codes fall back to RawData_Off, as this enum has no None constant.
     */
    public static ZoomVideoSDKRawDataPipeDelegate.RawDataStatus mappingRawDataStatus(int status) {
        if(ZoomVideoSDKRawDataPipeDelegate.RawDataStatus.values().length <= status) {
            return ZoomVideoSDKRawDataPipeDelegate.RawDataStatus.RawData_Off;
        }
        return ZoomVideoSDKRawDataPipeDelegate.RawDataStatus.values()[status];
    }

    public static ZoomVideoSDKShareStatus mappingShareStatus(int status) {
        if(ZoomVideoSDKShareStatus.values().length <= status) {
            return ZoomVideoSDKShareStatus.ZoomVideoSDKShareStatus_None;
        }
        return ZoomVideoSDKShareStatus.values()[status];
    }

    public static ZoomVideoSDKVirtualBackgroundDataType mappingVbType(int vbType) {
        if(ZoomVideoSDKVirtualBackgroundDataType.values().length <= vbType) {
            return ZoomVideoSDKVirtualBackgroundDataType.ZoomVideoSDKVirtualBackgroundDataType_None;
        }
        return ZoomVideoSDKVirtualBackgroundDataType.values()[vbType];
    }

    /**
     * Out-of-range codes fall back to the Unknown reason.
     */
    public static ZoomVideoSDKSessionLeaveReason mappingZoomVideoSDKSessionLeaveReason(int type) {
        if(ZoomVideoSDKSessionLeaveReason.values().length <= type) {
            return ZoomVideoSDKSessionLeaveReason.ZoomVideoSDKSessionLeaveReason_Unknown;
        }
        return ZoomVideoSDKSessionLeaveReason.values()[type];
    }

    /**
     * Only 1 and 2 have their own constants; 0 and any other value, negative ones included, give
     * CanTest.
     */
    public static ZoomVideoSDKTestMicStatus mappingZoomVideoSDKTestMicStatus(int status) {
        switch (status) {
            case 1:
                return ZoomVideoSDKTestMicStatus.ZoomVideoSDKMic_Recording;
            case 2:
                return ZoomVideoSDKTestMicStatus.ZoomVideoSDKMic_CanPlay;
            default:
                return ZoomVideoSDKTestMicStatus.ZoomVideoSDKMic_CanTest;
        }
    }

    /**
     * Several native codes collapse into one reason: 3, 9 and 15 all mean a 1080P or 720P
     * subscription is already held. Any code not listed, such as 4, keeps the None reason.
     */
    public static ZoomVideoSDKVideoSubscribeFailReason mappingZoomVideoSDKVideoSubscribeFailReason(int type) {
        ZoomVideoSDKVideoSubscribeFailReason reason = ZoomVideoSDKVideoSubscribeFailReason.ZoomVideoSDKSubscribeFailReason_None;
        switch (type) {
            case 3:
            case 9:
            case 15:
                reason = ZoomVideoSDKVideoSubscribeFailReason.ZoomVideoSDKSubscribeFailReason_HasSubscribe1080POr720P;
                break;
            case 7:
                reason = ZoomVideoSDKVideoSubscribeFailReason.ZoomVideoSDKSubscribeFailReason_NotSupport1080P;
                break;
            case 8:
                reason = ZoomVideoSDKVideoSubscribeFailReason.ZoomVideoSDKSubscribeFailReason_HasSubscribeShare;
                break;
            case 16:
                reason = ZoomVideoSDKVideoSubscribeFailReason.ZoomVideoSDKSubscribeFailReason_HasSubscribeOneShare;
                break;
            case 10:
                reason = ZoomVideoSDKVideoSubscribeFailReason.ZoomVideoSDKSubscribeFailReason_HasSubscribeExceededLimit;
                break;
        }
        return reason;
    }

    /**
     * Handles are zeroed before userMap is cleared so wrappers still held elsewhere stop reporting
     * a native handle. Native listeners of delegates still in rawdataDelegateMap are queued and
     * released with the others.
     */
    public static void onCleanUp() {
        // Must run before rawdataDelegateMap is cleared, or the listeners of still-registered
        // delegates could no longer be found and would never be released.
        queueRemainingPipes();
        rawdataDelegateMap.clear();
        for(ZoomVideoSDKUserImpl user : userMap.values())
        {
            // Wrappers may still be referenced outside the map, so zeroing makes getUserId return
            // -1 for them.
            user.setNativeHandle(0);
        }
        for(long pipe : releasePipeList)
        {
            RawDataPipeDelegateJNI.release(pipe);
        }
        releasePipeList.clear();
        userMap.clear();
        shareSourceMap.clear();
        clearAnnotationMap();
        // File send and receive state is reset only here, not on session leave.
        ZoomVideoSDKSendFileImpl.onClean();
        ZoomVideoSDKReceiveFileImpl.onClean();
    }
     /**
      * Like onCleanUp, this zeroes the handles of existing user wrappers and releases every native
      * listener, but keeps annotation maps and file state. audioSourceMap is cleared in neither
      * method, only through removeAudioSender.
      */
     public static void onSessionLeave() {
        // Same reason as in onCleanUp: listeners are queued before the delegate map is emptied.
        queueRemainingPipes();
        rawdataDelegateMap.clear();
        for(ZoomVideoSDKUserImpl user : userMap.values())
        {
            user.setNativeHandle(0);
        }
        userMap.clear();
        shareSourceMap.clear();
        for(long pipe : releasePipeList)
        {
            RawDataPipeDelegateJNI.release(pipe);
        }
        releasePipeList.clear();
    }

    /**
     * Listeners of the leaving users' delegates are only queued here; they are released later by
     * onSessionLeave or onCleanUp.
     */
    public static void onUserLeave(List<Long> users) {
        ArrayList<ZoomVideoSDKRawDataPipeDelegate> list = new ArrayList<>(users.size());
        // Matching keys are collected first and removed in a second pass, so the map is not
        // changed while its entries are walked.
        for(Map.Entry<ZoomVideoSDKRawDataPipeDelegate, PipeDelegateWrap> item : rawdataDelegateMap.entrySet())
        {
            PipeDelegateWrap wrap = item.getValue();
            if(users.contains(wrap.userHandle))
            {
                list.add(item.getKey());
            }
        }
        for(ZoomVideoSDKRawDataPipeDelegate delegate : list){
            PipeDelegateWrap wrap = rawdataDelegateMap.remove(delegate);
            // A zero listener is skipped, as nothing native was created for it.
            if(wrap != null && wrap.jniListener != 0){
                releasePipeList.add(wrap.jniListener);
            }
        }


        // Handles that have no cached wrapper are ignored.
        for(long handle : users)
        {
            ZoomVideoSDKUserImpl user = userMap.remove(handle);
            if(user != null)
            {
                // The proxy is told about the user before its handle is zeroed, so it still sees
                // the live handle.
                ZoomVideoSDKMultiSteamPipeProxy.onUserLeave(user);
                user.setNativeHandle(0);
            }
        }
    }

    /**
     * Returns the removed helper, or null when none was registered under that index.
     */
    public static ZoomVideoSDKAnnotationHelper removeAnnotationHelp(long index)
    {
        ZoomVideoSDKAnnotationHelper annotationHelp = annotationHelperMap.get(index);
        if (annotationHelp != null)
        {
            annotationHelperMap.remove(index);
        }
        return annotationHelp;
    }

    /**
     * Finds the view whose share render info equals renderInfo, drops that view's mapping and then
     * the helper stored under its index.
     */
    public static ZoomVideoSDKAnnotationHelper removeAnnotationHelpByRenderView(long renderInfo)
    {
        Long index = null;
        Set<ZoomVideoSDKVideoView> annotationViews = annotationViewNativeHandleMap.keySet();
        if (annotationViews == null) {
            return null;
        }
        for (ZoomVideoSDKVideoView view : annotationViews) {
            if (SDKVideoUnitMgr.getInstance().getShareRenderInfo(view) == renderInfo) {
                index = annotationViewNativeHandleMap.get(view);
                if (index != null) {
                    // Breaking right after the removal stops the loop from going on over a key set
                    // that has just changed.
                    annotationViewNativeHandleMap.remove(view);
                    break;
                } else {
                    // A matching view with no stored index ends the search with null instead of
                    // trying other views.
                    return null;
                }
            }
        }
        if (index == null) {
            return null;
        }
        return removeAnnotationHelp(index);
    }

    /**
     * An unknown source does nothing; a known one is removed from the map and its sender released.
     */
    public static void removeAudioSender(ZoomVideoSDKShareAudioSource source)
    {
        ZoomVideoSDKShareAudioSenderImpl sender = audioSourceMap.remove(source);
        if(sender != null)
        {
            sender.release();
        }
    }

    /**
     * Only the first delegate whose videoPipe matches is removed; its listener is queued for the
     * next session leave or cleanup, not released here.
     */
    public static void removeRawDataPipe(long pipe) {
        Map.Entry<ZoomVideoSDKRawDataPipeDelegate, PipeDelegateWrap> item = null;
        for(Map.Entry<ZoomVideoSDKRawDataPipeDelegate, PipeDelegateWrap> pipeItem : rawdataDelegateMap.entrySet())
        {
            if(pipeItem.getValue().videoPipe == pipe)
            {
                item = pipeItem;
                break;
            }
        }
        if(item!=null)
        {
            rawdataDelegateMap.remove(item.getKey());
            releasePipeList.add(item.getValue().jniListener);
        }
    }

    /**
     * Queues the native listener of every delegate still registered, so that it is released.
     */
    private static void queueRemainingPipes() {
        // Zero listeners are skipped, matching the check in onUserLeave.
        for(PipeDelegateWrap wrap : rawdataDelegateMap.values())
        {
            if(wrap.jniListener != 0)
            {
                releasePipeList.add(wrap.jniListener);
            }
        }
    }

    /**
     * Only the map entry goes away; the wrapper's listener is not added to releasePipeList.
     */
    public static void removeRawDataPipeDelegate(ZoomVideoSDKRawDataPipeDelegate dataDelegate) {
        rawdataDelegateMap.remove(dataDelegate);
    }

    /**
     * Mirrors removeAudioSender: remove the sender, then release it if there was one.
     */
    public static void removeShareSender(ZoomVideoSDKShareSource source)
    {
        ZoomVideoSDKShareSenderImpl sender = shareSourceMap.remove(source);
        if(sender != null)
        {
            sender.release();
        }
    }

    public static void setRotateMyVideoAction(int action) {
        rotateMyVideoAction = action;
    }

    /**
     * Whatever helper sits under key 0 is dropped before this helper is registered under newIndex.
     * If an annotate interface is bound, it receives a message with what 4 whose obj pairs the
     * helper with newIndex.
     */
    public static void updateNativeHandleKey(ZoomVideoSDKAnnotationHelper annotationHelp, long newIndex)
    {
        annotationHelperMap.remove(0L);
        addAnnotationHelp(annotationHelp, newIndex);
        AnnotateIPCHelper.AnnotateInterface mBindAnnotateService = AnnotateIPCHelper.getInstance().getAnnotateInterface();
        if (mBindAnnotateService != null) {
            Message msg = new Message();
            msg.obj = new Pair<>(annotationHelp, newIndex);
            msg.what = 4;
            mBindAnnotateService.sendMessage(msg);
        }
    }

    /**
     * Same as addAnnotateionNativeHandle: put replaces any index already stored for the view.
     */
    public static void updateViewView(ZoomVideoSDKVideoView view, long index)
    {
        annotationViewNativeHandleMap.put(view, index);
    }

    public static native int getInternalUserIDImpl(long nativePtr);
    public static native int getPipeUserIDImpl(long nativePtr);

    public static boolean isMyself(int userId) {
        return getMyself() == userId;
    }

    /**
     * videoPipe is what removeRawDataPipe matches, jniListener is the native listener queued for
     * release, and userHandle is checked against leaving users in onUserLeave.
     */
    public static class PipeDelegateWrap{
        public long videoPipe;
        public long jniListener;
        public long userHandle;

        public PipeDelegateWrap(long videoPipe, long jniListener, long userHandle) {
            this.videoPipe = videoPipe;
            this.jniListener = jniListener;
            this.userHandle = userHandle;
        }

    }
}
