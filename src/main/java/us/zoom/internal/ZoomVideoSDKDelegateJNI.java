/*
 * Receives events from native code as ints and long handles, turns them into SDK objects and
 * forwards them to the ZoomVideoSDKDelegate given at construction. Users are looked up with
 * JNIMappingHelper.getUserByHandle, ints become enums through the JNIMappingHelper mapping
 * methods, and other handles are wrapped in Impl objects or read field by field through static
 * accessors. Helper objects passed along with events come from the ZoomVideoSDK singleton. The
 * constructor obtains a native handle from initImpl; release passes it to unitImpl and then clears
 * both the handle and the delegate, so later events no longer reach any delegate. Leaving a
 * session with a reason also clears annotation helpers and file-transfer state.
 */
package us.zoom.internal;

import java.util.ArrayList;
import java.util.List;

import us.zoom.internal.video.VideoSessionMgr;
import us.zoom.sdk.ZoomVideoSDK;
import us.zoom.sdk.ZoomVideoSDKAnnotationHelper;
import us.zoom.sdk.ZoomVideoSDKCameraControlRequestType;
import us.zoom.sdk.ZoomVideoSDKChatMessage;
import us.zoom.sdk.ZoomVideoSDKDelegate;
import us.zoom.sdk.ZoomVideoSDKFileTransferStatus;
import us.zoom.sdk.ZoomVideoSDKUser;

public class ZoomVideoSDKDelegateJNI {
	private static final String TAG = ZoomVideoSDKDelegateJNI.class.getSimpleName();
	/**
	 * Value returned by initImpl in the constructor; release hands it to unitImpl and then sets it
	 * to 0.
	 */
	private long nativeHandle;
	/**
	 * Target for every forwarded event; it is null when constructed with null or after release,
	 * and each callback checks it before forwarding.
	 */
	private ZoomVideoSDKDelegate delegate;

	private native long initImpl();

	/**
	 * Receives the handle produced by initImpl; only release calls it.
	 */
	private native void unitImpl(long handle);
	/**
	 * Returns 0 once release has run.
	 */
	public long getNativeHandle() {
		return nativeHandle;
	}

	public ZoomVideoSDKDelegateJNI(ZoomVideoSDKDelegate delegate) {
		this.delegate = delegate;
		// Each instance obtains its own native handle here and keeps it until release.
		nativeHandle = initImpl();
	}

	/**
	 * The helper is removed from the mapping only when a delegate is set, so with no delegate the
	 * entry stays registered; the delegate is told only if a helper was found for the handle.
	 */
	public void onAnnotationHelperCleanUp(long handle) {
		if (this.delegate != null) {
			ZoomVideoSDKAnnotationHelper annotationHelper = JNIMappingHelper.removeAnnotationHelp(handle);
			if (annotationHelper != null) {
				this.delegate.onAnnotationHelperCleanUp(annotationHelper);
			}
		}
	}

	/**
	 * The native order is (user, enable) but the delegate receives (enable, user).
	 */
	public void onAnnotationPrivilegeChange(long userHandle,boolean bEnable) {
		if (this.delegate != null) {
			ZoomVideoSDKUser userInfo = JNIMappingHelper.getUserByHandle(userHandle);
			this.delegate.onAnnotationPrivilegeChange(bEnable,userInfo);
		}
	}

	public void onCallCRCDeviceStatusChanged(int status) {
		if (this.delegate != null) {
			this.delegate.onCallCRCDeviceStatusChanged(JNIMappingHelper.mappingCRCDeviceStatusChanged(status));
		}
	}

	public void onCalloutJoinSuccess(long userHandle, String phoneNumber) {
		if (this.delegate != null) {
			ZoomVideoSDKUser user = JNIMappingHelper.getUserByHandle(userHandle);
			this.delegate.onCalloutJoinSuccess(user, phoneNumber);
		}
	}

	/**
	 * Only a RequestControl event gets a request handler wrapping the native handle; other event
	 * types reach the delegate with a null handler. The check compares against the enum ordinal,
	 * so the native int must follow the declaration order of ZoomVideoSDKCameraControlRequestType.
	 */
	public void onCameraControlRequestReceived(long user,int eventType,long handle) {
		if(this.delegate!=null)
		{
			ZoomVideoSDKCameraControlRequestHandlerImpl requestHandler = null;
			if (eventType == ZoomVideoSDKCameraControlRequestType.ZoomVideoSDKCameraControlRequestType_RequestControl.ordinal()) {
				requestHandler = new ZoomVideoSDKCameraControlRequestHandlerImpl(handle);
			}
			this.delegate.onCameraControlRequestReceived(JNIMappingHelper.getUserByHandle(user), JNIMappingHelper.mappingCameraControlRequestType(eventType), requestHandler);
		}
	}

	public void onCameraControlRequestResult(long user,boolean isApproved) {
		if(this.delegate!=null)
		{
			this.delegate.onCameraControlRequestResult(JNIMappingHelper.getUserByHandle(user), isApproved);
		}
	}

	public void onChatDeleteMessageNotify(String msgID,int deleteByType){
		if(this.delegate!=null)
		{
			this.delegate.onChatDeleteMessageNotify(ZoomVideoSDK.getInstance().getChatHelper(),msgID, JNIMappingHelper.mappingChatMessageDeleteType(deleteByType));
		}
	}

	/**
	 * Each message field is read separately from the native message handle; the sender and
	 * receiver handles are resolved to users before the message object is built.
	 */
	public void onChatNewMessageNotify(long messageHandler) {
		if(this.delegate!=null)
		{
			ZoomVideoSDKChatMessage chatMsg = new ZoomVideoSDKChatMessage(IZoomVideoSDKChatMessage.getMessageID(messageHandler),JNIMappingHelper.getUserByHandle(IZoomVideoSDKChatMessage.getSendUser(messageHandler)),JNIMappingHelper.getUserByHandle(IZoomVideoSDKChatMessage.getReceiveUser(messageHandler)),IZoomVideoSDKChatMessage.getContent(messageHandler),IZoomVideoSDKChatMessage.getTimeStamp(messageHandler),IZoomVideoSDKChatMessage.isChatToAll(messageHandler),IZoomVideoSDKChatMessage.isSelfSend(messageHandler));
			this.delegate.onChatNewMessageNotify(ZoomVideoSDK.getInstance().getChatHelper(), chatMsg);
		}
	}

	public void onChatPrivilegeChanged(int currentPrivilege) {
		if(this.delegate!=null)
		{
			this.delegate.onChatPrivilegeChanged(ZoomVideoSDK.getInstance().getChatHelper(), JNIMappingHelper.mappingChatPrivilegeType(currentPrivilege));
		}
	}

	/**
	 * A requestHandle of 0 means no consent is being asked for, and the delegate then receives a
	 * null consent handler.
	 */
	public void onCloudRecordingStatus(int status,long requestHandle) {
		if(this.delegate!=null)
		{
			ZoomVideoSDKRecordingConsentHandlerImpl recordingHandler = null;
			if(requestHandle!=0) {
				recordingHandler = new ZoomVideoSDKRecordingConsentHandlerImpl(requestHandle);
			}
			this.delegate.onCloudRecordingStatus(JNIMappingHelper.mappingCloudRecordingStatus(status),recordingHandler);
		}
	}

	public void onCommandChannelConnectResult(boolean bSuccess) {
		if (this.delegate != null) {
			this.delegate.onCommandChannelConnectResult(bSuccess);
		}
	}

	public void onCommandReceived(long sender,String strCmd) {
		if (this.delegate != null) {
			this.delegate.onCommandReceived(JNIMappingHelper.getUserByHandle(sender),strCmd);
		}
	}

	/**
	 * Only nErrorCode is forwarded; detailErrorCode does not reach the delegate.
	 */
	public void onError(int nErrorCode,int detailErrorCode) {
		if (this.delegate != null) {
			this.delegate.onError(nErrorCode);
		}
	}

	public void onHostAskUnmute(){
		if (this.delegate != null) {
			this.delegate.onHostAskUnmute();
		}
	}

	public void onInviteByPhoneStatus(int status, int nReason) {
		if (this.delegate != null) {
			this.delegate.onInviteByPhoneStatus(JNIMappingHelper.mappingPhoneStatus(status),JNIMappingHelper.mappingPhoneFailReason(nReason));
		}
	}

	public void onLiveStreamStatusChanged(int status) {
		if (this.delegate != null) {
			this.delegate.onLiveStreamStatusChanged(ZoomVideoSDK.getInstance().getLiveStreamHelper(), JNIMappingHelper.mappingLiveStreamStatus(status));
		}
	}

	/**
	 * Each language handle is read for its ID and name and copied into a new language object.
	 */
	public void onLiveTranscriptionMsgError(long spokenLanguageHandle, long transcriptLanguageHandle) {
		if (this.delegate != null) {
			LiveTranscriptionLanguageImpl spokenLanguage = new LiveTranscriptionLanguageImpl(ILiveTranscriptionLanguage.getLTTLanguageID(spokenLanguageHandle),ILiveTranscriptionLanguage.getLTTLanguageName(spokenLanguageHandle));
			LiveTranscriptionLanguageImpl transcriptLanguage = new LiveTranscriptionLanguageImpl(ILiveTranscriptionLanguage.getLTTLanguageID(transcriptLanguageHandle),ILiveTranscriptionLanguage.getLTTLanguageName(transcriptLanguageHandle));
			this.delegate.onLiveTranscriptionMsgError(spokenLanguage,transcriptLanguage);
		}
	}

	/**
	 * The handle is read field by field into a new message object; onOriginalLanguageMsgReceived
	 * builds it the same way.
	 */
	public void onLiveTranscriptionMsgInfoReceived(long messageInfo) {
		if (this.delegate != null) {
			long messageContentHandle = messageInfo;
			LiveTranscriptionMessageInfoImpl messageContent = new LiveTranscriptionMessageInfoImpl(ILiveTranscriptionMessageInfo.getMessageID(messageContentHandle),ILiveTranscriptionMessageInfo.getSpeakerID(messageContentHandle),ILiveTranscriptionMessageInfo.getSpeakerName(messageContentHandle),ILiveTranscriptionMessageInfo.getMessageContent(messageContentHandle),ILiveTranscriptionMessageInfo.getTimeStamp(messageContentHandle),ILiveTranscriptionMessageInfo.getMessageType(messageContentHandle));
			this.delegate.onLiveTranscriptionMsgInfoReceived(messageContent);
		}
	}

	public void onLiveTranscriptionMsgReceived(String message, long userHandle, int transcriptionMsgType) {
	}

	public void onLiveTranscriptionStatus(int status) {
		if (this.delegate != null) {
			this.delegate.onLiveTranscriptionStatus(JNIMappingHelper.mappingLiveTranscriptionStatus(status));
		}
	}

	public void onMicSpeakerVolumeChanged(int micVolume,int speakerVolume) {
		if (this.delegate != null) {
			this.delegate.onMicSpeakerVolumeChanged(micVolume,speakerVolume);
		}
	}

	/**
	 * The wrapper copies buffer, length, sample rate and channel count from the handle and also
	 * keeps the handle itself.
	 */
	public void onMixedAudioRawDataReceived(long rawDataHandle) {
		if (this.delegate != null) {
			ZoomVideoSDKAudioRawDataImpl zoomVideoSDKAudioRawData = new ZoomVideoSDKAudioRawDataImpl(AudioRawData.getBuffer(rawDataHandle),AudioRawData.getBufferLen(rawDataHandle),AudioRawData.getSampleRate(rawDataHandle),AudioRawData.getChannelNum(rawDataHandle),rawDataHandle);
			this.delegate.onMixedAudioRawDataReceived(zoomVideoSDKAudioRawData);
		}
	}

	/**
	 * The delegate receives two calls per event with the same status and user: first with a pipe
	 * proxy built from the handle, then with a canvas from getMultiStreamCanvas keyed by the pipe
	 * index that getPipeUserID reads from the handle.
	 */
	public void onMultiCameraStreamStatusChanged(int status,long userHandle,long pipeHandle){
		if (this.delegate != null) {
			ZoomVideoSDKUserImpl userInfo= JNIMappingHelper.getUserByHandle(userHandle);
			ZoomVideoSDKMultiSteamPipeProxy subscribeOption = new ZoomVideoSDKMultiSteamPipeProxy(userInfo,pipeHandle);
			this.delegate.onMultiCameraStreamStatusChanged(JNIMappingHelper.mappingMultiCameraStreamStatus(status),userInfo,subscribeOption);

			int pipeIndex = JNIMappingHelper.getPipeUserID(pipeHandle);
			this.delegate.onMultiCameraStreamStatusChanged(JNIMappingHelper.mappingMultiCameraStreamStatus(status),userInfo,ZoomVideoSDKMultiSteamPipeProxy.getMultiStreamCanvas(userInfo,pipeIndex,pipeHandle));
		}
	}

	/**
	 * Builds the audio wrapper the same way as mixed audio and adds the sending user resolved from
	 * its handle.
	 */
	public void onOneWayAudioRawDataReceived(long rawDataHandle,long user) {
		if (this.delegate != null) {
			ZoomVideoSDKAudioRawDataImpl zoomVideoSDKAudioRawData = new ZoomVideoSDKAudioRawDataImpl(AudioRawData.getBuffer(rawDataHandle),AudioRawData.getBufferLen(rawDataHandle),AudioRawData.getSampleRate(rawDataHandle),AudioRawData.getChannelNum(rawDataHandle),rawDataHandle);
			this.delegate.onOneWayAudioRawDataReceived(zoomVideoSDKAudioRawData, JNIMappingHelper.getUserByHandle(user));
		}
	}

	public void onOriginalLanguageMsgReceived(long messageInfo) {
		if (this.delegate != null) {
			long messageContentHandle = messageInfo;
			LiveTranscriptionMessageInfoImpl messageContent = new LiveTranscriptionMessageInfoImpl(ILiveTranscriptionMessageInfo.getMessageID(messageContentHandle),ILiveTranscriptionMessageInfo.getSpeakerID(messageContentHandle),ILiveTranscriptionMessageInfo.getSpeakerName(messageContentHandle),ILiveTranscriptionMessageInfo.getMessageContent(messageContentHandle),ILiveTranscriptionMessageInfo.getTimeStamp(messageContentHandle),ILiveTranscriptionMessageInfo.getMessageType(messageContentHandle));
			this.delegate.onOriginalLanguageMsgReceived(messageContent);
		}
	}
	/**
	 * Host, port and description are copied out of the handle, and the handle is kept in the
	 * wrapper as well.
	 */
	public void onProxySettingNotification(long handle){
		if (this.delegate != null) {
			ZoomVideoSDKProxySettingHandlerImpl settingHandle = new ZoomVideoSDKProxySettingHandlerImpl(IZoomVideoSDKProxySettingHandler.getProxyHost(handle),IZoomVideoSDKProxySettingHandler.getProxyPort(handle),IZoomVideoSDKProxySettingHandler.getProxyDescription(handle),handle);
			this.delegate.onProxySettingNotification(settingHandle);
		}
	}

	/**
	 * nErrorCode is converted with mappingFileTransferStatus, the same mapping used for the status
	 * returned by the file info getters.
	 */
	public void onReceiveFileStatus(long transferObj, int nErrorCode){
		if(this.delegate == null)
			return;
		ZoomVideoSDKReceiveFileImpl iReceiveFile = new ZoomVideoSDKReceiveFileImpl(transferObj);
		ZoomVideoSDKFileTransferStatus transferStatus = JNIMappingHelper.mappingFileTransferStatus(nErrorCode);
		this.delegate.onReceiveFileStatus(iReceiveFile,transferStatus);

	}

	/**
	 * Only the certificate fields are copied into the wrapper; unlike the proxy wrapper, the
	 * handle is not stored.
	 */
	public void onSSLCertVerifiedFailNotification(long handle) {
		if (this.delegate != null) {
			ZoomVideoSDKSSLCertVerificationHandlerImpl certHandle = new ZoomVideoSDKSSLCertVerificationHandlerImpl(IZoomVideoSDKSSLCertificateInfo.getCertIssuedTo(handle),IZoomVideoSDKSSLCertificateInfo.getCertIssuedBy(handle),IZoomVideoSDKSSLCertificateInfo.getCertSerialNum(handle),IZoomVideoSDKSSLCertificateInfo.getCertFingerprint(handle));
			this.delegate.onSSLCertVerifiedFailNotification(certHandle);
		}
	}

	public void onSendFileStatus(long transferObj, int nErrorCode){
		if(this.delegate == null)
			return;
		ZoomVideoSDKSendFileImpl iSendFile = new ZoomVideoSDKSendFileImpl(transferObj);
		ZoomVideoSDKFileTransferStatus transferStatus = JNIMappingHelper.mappingFileTransferStatus(nErrorCode);
		this.delegate.onSendFileStatus(iSendFile,transferStatus);
	}

	public void onSessionJoin() {
		if (this.delegate == null) {
			return;
		}
		this.delegate.onSessionJoin();
	}

	public void onSessionLeave() {
		if (this.delegate == null) {
			return;
		}
		this.delegate.onSessionLeave();
	}

	/**
	 * The steps run in order: reset the camera, report and remove each annotation helper, clear
	 * the map, report the leave reason, then clean up file transfers.
	 */
	public void onSessionLeave(int reason) {
		// Runs even when no delegate is set.
		VideoSessionMgr.getInstance().setDefaultFrontCamera();

		if (this.delegate != null) {
			// Each registered helper is reported as cleaned up before onSessionLeave, so the
			// delegate sees the cleanups first.
			for(Long handle:JNIMappingHelper.annotationHelperMap.keySet()){
				if(handle!=null) {
					ZoomVideoSDKAnnotationHelper annotationHelper = JNIMappingHelper.removeAnnotationHelp(handle);
					this.delegate.onAnnotationHelperCleanUp(annotationHelper);
				}
			}

			// Empties the map after the loop, whatever entries remain.
			JNIMappingHelper.clearAnnotationMap();
			this.delegate.onSessionLeave(JNIMappingHelper.mappingZoomVideoSDKSessionLeaveReason(reason));
		}
		// File-transfer cleanup runs whether or not a delegate is set.
		ZoomVideoSDKSendFileImpl.onClean();
		ZoomVideoSDKReceiveFileImpl.onClean();
	}

	public void onSessionNeedPassword(long handle) {
		if (this.delegate != null) {
			// The wrapper takes the native handle; onSessionPasswordWrong builds the same wrapper.
			ZoomVideoSDKPasswordHandlerImpl passwordHandler = new ZoomVideoSDKPasswordHandlerImpl(handle);
			this.delegate.onSessionNeedPassword(passwordHandler);
		}
	}

	public void onSessionPasswordWrong(long handle) {
		if (this.delegate != null) {
			ZoomVideoSDKPasswordHandlerImpl passwordHandler = new ZoomVideoSDKPasswordHandlerImpl(handle);
			this.delegate.onSessionPasswordWrong(passwordHandler);
		}
	}

	/**
	 * The native event name says shared audio, but it is forwarded to onShareAudioRawDataReceived.
	 */
	public void onSharedAudioRawDataReceived(long rawDataHandle) {
		if (this.delegate != null) {
			ZoomVideoSDKAudioRawDataImpl zoomVideoSDKAudioRawData = new ZoomVideoSDKAudioRawDataImpl(AudioRawData.getBuffer(rawDataHandle),AudioRawData.getBufferLen(rawDataHandle),AudioRawData.getSampleRate(rawDataHandle),AudioRawData.getChannelNum(rawDataHandle),rawDataHandle);
			this.delegate.onShareAudioRawDataReceived(zoomVideoSDKAudioRawData);
		}
	}

	/**
	 * A null list still reaches the delegate, as an empty list; the list is built even when no
	 * delegate is set.
	 */
	public void onSpotlightVideoChanged(List<Long> userList) {
		ArrayList<ZoomVideoSDKUser> users = new ArrayList<ZoomVideoSDKUser>();
		if (userList != null) {
			for (Long handle : userList) {
				users.add(JNIMappingHelper.getUserByHandle(handle));
			}
		}

		if (this.delegate != null) {
			this.delegate.onSpotlightVideoChanged(ZoomVideoSDK.getInstance().getVideoHelper(), users);
		}
	}

	public void onTestMicStatusChanged(int status) {
		if (this.delegate != null) {
			this.delegate.onTestMicStatusChanged(JNIMappingHelper.mappingZoomVideoSDKTestMicStatus(status));
		}
	}

	public void onUserActiveAudioChanged(List<Long> userList) {
		if (this.delegate != null) {
			// A null list means the delegate is not called at all, unlike onSpotlightVideoChanged
			// and onUserLeave, which pass an empty list.
			if (userList == null) {
				return;
			}
			ArrayList<ZoomVideoSDKUser> users = new ArrayList<ZoomVideoSDKUser>();
			for (Long handle : userList) {
				users.add(JNIMappingHelper.getUserByHandle(handle));
			}
			this.delegate.onUserActiveAudioChanged(ZoomVideoSDK.getInstance().getAudioHelper(), users);
		}
	}

	public void onUserAudioStatusChanged(List<Long> userList) {
		if (this.delegate != null) {
			if (userList == null) {
				return;
			}
			ArrayList<ZoomVideoSDKUser> users = new ArrayList<ZoomVideoSDKUser>();
			for (Long handle : userList) {
				users.add(JNIMappingHelper.getUserByHandle(handle));
			}
			this.delegate.onUserAudioStatusChanged(ZoomVideoSDK.getInstance().getAudioHelper(), users);
		}
	}

	public void onUserHostChanged(long user) {
		if (this.delegate != null) {

			ZoomVideoSDKUser userInfo = JNIMappingHelper.getUserByHandle(user);

			this.delegate.onUserHostChanged(ZoomVideoSDK.getInstance().getUserHelper(), userInfo);
		}
	}

	public void onUserJoin(List<Long> userList) {
		if (this.delegate != null) {
			if (userList == null)
				return;
			ArrayList<ZoomVideoSDKUser> users = new ArrayList<ZoomVideoSDKUser>();
			for (Long handle : userList) {
				users.add(JNIMappingHelper.getUserByHandle(handle));
			}
			this.delegate.onUserJoin(ZoomVideoSDK.getInstance().getUserHelper(), users);
		}
	}

	/**
	 * As in onSpotlightVideoChanged, a null list becomes an empty list that is still forwarded.
	 */
	public void onUserLeave(List<Long> userList) {
		ArrayList<ZoomVideoSDKUser> users = new ArrayList<ZoomVideoSDKUser>();
		if (userList != null) {
			for (Long handle : userList) {
				users.add(JNIMappingHelper.getUserByHandle(handle));
			}
		}
		if (this.delegate != null) {
			this.delegate.onUserLeave(ZoomVideoSDK.getInstance().getUserHelper(), users);
		}
	}

	public void onUserManagerChanged(long user) {
		if (this.delegate != null) {
			this.delegate.onUserManagerChanged(JNIMappingHelper.getUserByHandle(user));
		}
	}

	public void onUserNameChanged(long user) {
		if (this.delegate != null) {
			this.delegate.onUserNameChanged(JNIMappingHelper.getUserByHandle(user));
		}
	}

	public void onUserRecordingConsent(long user) {
		if (this.delegate != null) {
			this.delegate.onUserRecordingConsent(JNIMappingHelper.getUserByHandle(user));
		}
	}

	public void onUserShareStatusChanged(long user, int nStatus) {
		if (this.delegate != null) {
			this.delegate.onUserShareStatusChanged(ZoomVideoSDK.getInstance().getShareHelper(), JNIMappingHelper.getUserByHandle(user), JNIMappingHelper.mappingShareStatus(nStatus));
		}
	}

	public void onUserVideoNetworkStatusChanged(int status, long user) {
		if (this.delegate != null) {
			this.delegate.onUserVideoNetworkStatusChanged(JNIMappingHelper.mappingNetworkStatus(status), JNIMappingHelper.getUserByHandle(user));
		}
	}

	/**
	 * A null list skips the callback; each handle otherwise becomes one entry, in list order.
	 */
	public void onUserVideoStatusChanged(List<Long> userList) {
		if (this.delegate != null) {
			if (userList == null) {
				return;
			}
			ArrayList<ZoomVideoSDKUser> users = new ArrayList<ZoomVideoSDKUser>();
			for (Long handle : userList) {
				users.add(JNIMappingHelper.getUserByHandle(handle));
			}
			this.delegate.onUserVideoStatusChanged(ZoomVideoSDK.getInstance().getVideoHelper(), users);
		}
	}

	public void onVideoAlphaChannelStatusChanged(boolean bAttendeeAlphaChannel){
		if(this.delegate != null)
		{
			this.delegate.onVideoAlphaChannelStatusChanged(bAttendeeAlphaChannel);
		}
	}

	/**
	 * unitImpl receives the handle before it is zeroed; calling release a second time passes 0 to
	 * unitImpl.
	 */
	public void release() {
		this.unitImpl(this.nativeHandle);
		this.nativeHandle = 0;
		this.delegate = null;
	}
}
