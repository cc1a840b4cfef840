/*
 * Callback contract through which the SDK reports session, user, media, chat, recording,
 * transcription, phone and device events to the app. Every method is abstract with no default
 * body, so an implementation must supply all of them, including the deprecated and overloaded
 * forms. Many callbacks pass the helper of the related area together with the affected users, or a
 * handler object alongside a request.
 */
package us.zoom.sdk;

import java.util.List;

public interface ZoomVideoSDKDelegate {

    void onSessionJoin();

    /**
     * Kept only as a deprecated form; the overload taking a ZoomVideoSDKSessionLeaveReason carries
     * the same event plus its reason, yet both must still be implemented.
     */
    @Deprecated
    void onSessionLeave();

    void onSessionLeave(ZoomVideoSDKSessionLeaveReason reason);

    void onError(int errorCode);

    /**
     * User events deliver a list, so one callback can cover several users joining or leaving at
     * once.
     */
    void onUserJoin(ZoomVideoSDKUserHelper userHelper, List<ZoomVideoSDKUser> userList);

    void onUserLeave(ZoomVideoSDKUserHelper userHelper, List<ZoomVideoSDKUser> userList);

    void onUserVideoStatusChanged(ZoomVideoSDKVideoHelper videoHelper, List<ZoomVideoSDKUser> userList);

    void onUserAudioStatusChanged(ZoomVideoSDKAudioHelper audioHelper, List<ZoomVideoSDKUser> userList);

    void onUserHostChanged(ZoomVideoSDKUserHelper userHelper, ZoomVideoSDKUser user);

    void onUserManagerChanged(ZoomVideoSDKUser user);

    void onUserNameChanged( ZoomVideoSDKUser user);

    void onUserActiveAudioChanged(ZoomVideoSDKAudioHelper audioHelper, List<ZoomVideoSDKUser> userList);

    /**
     * Both the missing-password and wrong-password events pass a ZoomVideoSDKPasswordHandler
     * instead of a plain value.
     */
    void onSessionNeedPassword(ZoomVideoSDKPasswordHandler handler);

    void onSessionPasswordWrong(ZoomVideoSDKPasswordHandler handler);

    /**
     * Three raw-audio streams are kept apart: mixed audio, per-user audio that also names its
     * user, and share audio.
     */
    void onMixedAudioRawDataReceived(ZoomVideoSDKAudioRawData rawData);

    void onOneWayAudioRawDataReceived(ZoomVideoSDKAudioRawData rawData, ZoomVideoSDKUser user);

    void onShareAudioRawDataReceived(ZoomVideoSDKAudioRawData rawData);


    void onCommandReceived(ZoomVideoSDKUser sender, String strCmd);

    void onCommandChannelConnectResult(boolean isSuccess);

    void onCloudRecordingStatus(ZoomVideoSDKRecordingStatus status, ZoomVideoSDKRecordingConsentHandler handler);


    void onMicSpeakerVolumeChanged(int micVolume, int speakerVolume);


    /**
     * Send and receive progress use separate file types but share the
     * ZoomVideoSDKFileTransferStatus value.
     */
    void onSendFileStatus(ZoomVideoSDKSendFile file, ZoomVideoSDKFileTransferStatus status);


    void onReceiveFileStatus(ZoomVideoSDKReceiveFile file, ZoomVideoSDKFileTransferStatus status);


    void onUserShareStatusChanged(ZoomVideoSDKShareHelper shareHelper, ZoomVideoSDKUser user, ZoomVideoSDKShareStatus status);


    void onHostAskUnmute();


    void onChatNewMessageNotify(ZoomVideoSDKChatHelper chatHelper, ZoomVideoSDKChatMessage messageItem);



    void onChatDeleteMessageNotify(ZoomVideoSDKChatHelper chatHelper, String msgID, ZoomVideoSDKChatMessageDeleteType deleteBy);


    void onChatPrivilegeChanged(ZoomVideoSDKChatHelper chatHelper, ZoomVideoSDKChatPrivilegeType currentPrivilege);


    /**
     * Video and share canvas failures share one reason type, and both include the
     * ZoomVideoSDKVideoView the subscription came from.
     */
    void onVideoCanvasSubscribeFail(ZoomVideoSDKVideoSubscribeFailReason reason, ZoomVideoSDKUser user, ZoomVideoSDKVideoView fromView);


    void onShareCanvasSubscribeFail(ZoomVideoSDKVideoSubscribeFailReason reason, ZoomVideoSDKUser user, ZoomVideoSDKVideoView fromView);

    // live stream
    void onLiveStreamStatusChanged(ZoomVideoSDKLiveStreamHelper liveStreamHelper, ZoomVideoSDKLiveStreamStatus status);


    void onTestMicStatusChanged(ZoomVideoSDKTestMicStatus status);


    void onUserVideoNetworkStatusChanged(ZoomVideoSDKNetworkStatus status, ZoomVideoSDKUser user);


    void onSpotlightVideoChanged(ZoomVideoSDKVideoHelper videoHelper, List<ZoomVideoSDKUser> userList);


    void onProxySettingNotification(ZoomVideoSDKProxySettingHandler handler);


    void onSSLCertVerifiedFailNotification(ZoomVideoSDKSSLCertificateInfo info);


    /**
     * Incoming camera control requests come with the requesting user, the request type and a
     * handler object.
     */
    void onCameraControlRequestReceived(ZoomVideoSDKUser fromuser, ZoomVideoSDKCameraControlRequestType requestType,
                                        ZoomVideoSDKCameraControlRequestHandler handler);

    void onCameraControlRequestResult(ZoomVideoSDKUser user, boolean isApproved);

    void onCallCRCDeviceStatusChanged(ZoomVideoSDKCRCCallStatus status);

    void onVideoAlphaChannelStatusChanged(boolean isSupported);

    // Multistream related
    void onMultiCameraStreamStatusChanged(ZoomVideoSDKMultiCameraStreamStatus status, ZoomVideoSDKUser user, ZoomVideoSDKVideoCanvas videoCanvas);


    /**
     * Overload of the multi-camera status callback that carries a raw data pipe instead of a video
     * canvas.
     */
    void onMultiCameraStreamStatusChanged(ZoomVideoSDKMultiCameraStreamStatus status, ZoomVideoSDKUser user, ZoomVideoSDKRawDataPipe rawDataPipe);

    void onAnnotationPrivilegeChange(boolean isEnabled, ZoomVideoSDKUser user);


    void onAnnotationHelperCleanUp(ZoomVideoSDKAnnotationHelper helper);

    /**
     * Transcription text and original-language text arrive through separate callbacks with the
     * same message info type.
     */
    void onLiveTranscriptionMsgInfoReceived(ZoomVideoSDKLiveTranscriptionHelper.ILiveTranscriptionMessageInfo messageInfo);

    void onOriginalLanguageMsgReceived(ZoomVideoSDKLiveTranscriptionHelper.ILiveTranscriptionMessageInfo messageInfo);

    void onLiveTranscriptionMsgError(ZoomVideoSDKLiveTranscriptionHelper.ILiveTranscriptionLanguage spokenLanguage, ZoomVideoSDKLiveTranscriptionHelper.ILiveTranscriptionLanguage transcriptLanguage);

    void onLiveTranscriptionStatus(ZoomVideoSDKLiveTranscriptionHelper.ZoomVideoSDKLiveTranscriptionStatus status);

    void onCalloutJoinSuccess(ZoomVideoSDKUser user, String phoneNumber);

    void onInviteByPhoneStatus(ZoomVideoSDKPhoneStatus status, ZoomVideoSDKPhoneFailedReason reason);

    void onUserRecordingConsent(ZoomVideoSDKUser user);

    /**
     * The device is identified by a string ID, and status is one of ATTACHED, CONNECTED, CANCELED
     * or DETACHED.
     */
    void onUVCCameraStatusChange(String deviceID, UVCCameraStatus status);


}
