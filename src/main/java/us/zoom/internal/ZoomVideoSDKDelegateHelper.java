/*
 * Relays callbacks from the native video SDK to a list of app delegates, and starts and stops a
 * USB camera monitor around each session. Native code talks to one inner delegate, which init
 * wraps in two JNI objects and registers with IZoomVideoSDK. Most callbacks are reposted to the
 * main looper and then sent to every registered delegate. A few run right away on the thread that
 * raised them, so they can reach delegates ahead of events still waiting in the main-thread queue.
 * Call init before expecting events; after unInit the delegate list is empty and the JNI objects
 * are released later on the main thread.
 */
package us.zoom.internal;

import android.os.Handler;
import android.os.Looper;

import com.zipow.nydus.UVCDevice;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.webrtc.voiceengine.VoiceEngineCompat;

import us.zoom.core.helper.ZMLog;
import us.zoom.internal.uvc.USBMonitor;
import us.zoom.sdk.UVCCameraStatus;
import us.zoom.sdk.ZoomVideoSDK;
import us.zoom.sdk.ZoomVideoSDKAnnotationHelper;
import us.zoom.sdk.ZoomVideoSDKAudioHelper;
import us.zoom.sdk.ZoomVideoSDKAudioRawData;
import us.zoom.sdk.ZoomVideoSDKCRCCallStatus;
import us.zoom.sdk.ZoomVideoSDKCameraControlRequestHandler;
import us.zoom.sdk.ZoomVideoSDKCameraControlRequestType;
import us.zoom.sdk.ZoomVideoSDKCameraDevice;
import us.zoom.sdk.ZoomVideoSDKChatHelper;
import us.zoom.sdk.ZoomVideoSDKChatMessage;
import us.zoom.sdk.ZoomVideoSDKChatMessageDeleteType;
import us.zoom.sdk.ZoomVideoSDKChatPrivilegeType;
import us.zoom.sdk.ZoomVideoSDKDelegate;
import us.zoom.sdk.ZoomVideoSDKFileTransferStatus;
import us.zoom.sdk.ZoomVideoSDKLiveStreamHelper;
import us.zoom.sdk.ZoomVideoSDKLiveStreamStatus;
import us.zoom.sdk.ZoomVideoSDKLiveTranscriptionHelper;
import us.zoom.sdk.ZoomVideoSDKMultiCameraStreamStatus;
import us.zoom.sdk.ZoomVideoSDKNetworkStatus;
import us.zoom.sdk.ZoomVideoSDKPasswordHandler;
import us.zoom.sdk.ZoomVideoSDKPhoneFailedReason;
import us.zoom.sdk.ZoomVideoSDKPhoneStatus;
import us.zoom.sdk.ZoomVideoSDKProxySettingHandler;
import us.zoom.sdk.ZoomVideoSDKRawDataPipe;
import us.zoom.sdk.ZoomVideoSDKReceiveFile;
import us.zoom.sdk.ZoomVideoSDKRecordingConsentHandler;
import us.zoom.sdk.ZoomVideoSDKRecordingStatus;
import us.zoom.sdk.ZoomVideoSDKSSLCertificateInfo;
import us.zoom.sdk.ZoomVideoSDKSendFile;
import us.zoom.sdk.ZoomVideoSDKSessionLeaveReason;
import us.zoom.sdk.ZoomVideoSDKShareHelper;
import us.zoom.sdk.ZoomVideoSDKShareStatus;
import us.zoom.sdk.ZoomVideoSDKTestMicStatus;
import us.zoom.sdk.ZoomVideoSDKUser;
import us.zoom.sdk.ZoomVideoSDKUserHelper;
import us.zoom.sdk.ZoomVideoSDKVideoCanvas;
import us.zoom.sdk.ZoomVideoSDKVideoHelper;
import us.zoom.sdk.ZoomVideoSDKVideoSubscribeFailReason;
import us.zoom.sdk.ZoomVideoSDKVideoView;
import us.zoom.video_sdk.LogMessageBuilder;

public class ZoomVideoSDKDelegateHelper {
    /**
     * Log tag used by the USB monitor callbacks below.
     */
    private static final String TAG = "ZoomVideoSDKDelegateHelper";
    /**
     * Copy-on-write, so each loop walks a snapshot taken when the loop starts. Adding or removing
     * a delegate from any thread, even inside a callback, never breaks a loop in progress, and a
     * delegate removed mid-loop still gets the current event.
     */
    private List<ZoomVideoSDKDelegate> sdkDelegates = new CopyOnWriteArrayList<>();

    /**
     * Native wrapper for internal events around the same inner delegate. It is created lazily in
     * init and released and nulled on the main thread by unInit.
     */
    private IZoomInternalEventJNI internalEventJNI;
    /**
     * Native wrapper whose handle init registers as an SDK listener. It is created once and reused
     * by later init calls until unInit clears it.
     */
    private ZoomVideoSDKDelegateJNI sdkDelegateJNI;
    /**
     * Bound to the main looper, so every posted runnable runs on the UI thread in posting order,
     * whatever thread posted it.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Posts a camera status change to all delegates on the main thread. Note that delegates
     * receive the id first and the status second, the reverse of this method's parameters.
     */
    private void sinkUVCCameraStatusChanged(final UVCCameraStatus status, final String cameraId) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Iterating a snapshot means delegates added after the runnable starts miss this
                // event.
                for (Iterator<ZoomVideoSDKDelegate> iterator = sdkDelegates.iterator(); iterator.hasNext();) {
                    ZoomVideoSDKDelegate sdkDelegate = iterator.next();
                    sdkDelegate.onUVCCameraStatusChange(cameraId, status);
                }
            }
        });
    }

    /**
     * Registers USB device callbacks. This runs on the main thread after delegates have seen
     * onSessionJoin, and the monitor is destroyed again in the session-leave runnable.
     */
    private void startUSBMonitor() {

        USBMonitor.getInstance(SDKApplication.getInstance()).start(new USBMonitor.OnDeviceStatusListener() {
            @Override
            public void onAttach(USBMonitor.UsbDeviceController device) {
                // A null device is dropped without logging or notifying anyone; the other
                // callbacks follow the same rule.
                if (device == null) {
                    return;
                }

                // The log happens before the device info is checked, so an attach with no device
                // info is still logged but reaches no delegate.
                ZMLog.i(TAG, LogMessageBuilder.create("onAttach deviceInfo: ").append(device.getDeviceInfo()).toString());
                USBMonitor.UsbDeviceInfo usbDeviceInfo = device.getDeviceInfo();
                if (usbDeviceInfo == null) {
                    return;
                }
                // Attach only reports ATTACHED; the native UVC layer is not told about the device
                // until onConnect.
                sinkUVCCameraStatusChanged(UVCCameraStatus.ATTACHED, usbDeviceInfo.uniqueId);
            }

            @Override
            public void onCancel(USBMonitor.UsbDeviceController device) {
                if (device == null) {
                    return;
                }

                ZMLog.i(TAG, LogMessageBuilder.create("onCancel deviceInfo: ").append(device.getDeviceInfo()).toString());
                USBMonitor.UsbDeviceInfo usbDeviceInfo = device.getDeviceInfo();
                if (usbDeviceInfo == null) {
                    return;
                }
                sinkUVCCameraStatusChanged(UVCCameraStatus.CANCELED, usbDeviceInfo.uniqueId);
            }

            @Override
            public void onConnect(USBMonitor.UsbDeviceController device) {
                if (device == null) {
                    return;
                }

                ZMLog.i(TAG, LogMessageBuilder.create("onConnect deviceInfo: ").append(device.getDeviceInfo()).toString());
                // As in attach, connecting a device without device info is ignored entirely.
                USBMonitor.UsbDeviceInfo usbDeviceInfo = device.getDeviceInfo();
                if (usbDeviceInfo == null) {
                    return;
                }
                // The native UVC layer is notified synchronously here, so it already knows the
                // device by the time the posted CONNECTED status reaches delegates.
                UVCDevice.getInstance(SDKApplication.getInstance()).notifyDeviceAttach(usbDeviceInfo.uniqueId, true);
                sinkUVCCameraStatusChanged(UVCCameraStatus.CONNECTED, usbDeviceInfo.uniqueId);
            }

            @Override
            public void onDetach(USBMonitor.UsbDeviceController device) {
                if (device == null) {
                    return;
                }

                ZMLog.i(TAG, LogMessageBuilder.create("onDetach deviceInfo: ").append(device.getDeviceInfo()).toString());
                USBMonitor.UsbDeviceInfo usbDeviceInfo = device.getDeviceInfo();
                if (usbDeviceInfo == null) {
                    return;
                }
                // If the detached device is the currently selected camera, video is stopped before
                // the native layer is told the device is gone. The cast requires the SDK's video
                // helper to be ZoomVideoSDKVideoHelperImpl.
                ZoomVideoSDKVideoHelper videoHelper = ZoomVideoSDK.getInstance().getVideoHelper();
                if (videoHelper != null) {
                    ZoomVideoSDKCameraDevice currentDev = ((ZoomVideoSDKVideoHelperImpl) videoHelper).getSelectDevice();
                    // With no selected camera the id falls back to an empty string, so a non-empty
                    // detached id never matches and video keeps running.
                    String currentDevId = currentDev != null ? currentDev.getDeviceId() : "";
                    String detDevId = usbDeviceInfo.uniqueId;
                    // Example: with "cam-1" selected, detaching "cam-1" stops video, while
                    // detaching "cam-2" does not. A null detached id skips the comparison.
                    if (detDevId != null && detDevId.equals(currentDevId)) {
                        videoHelper.stopVideo();
                    }
                }
                // The native UVC layer is told false here, the opposite of onConnect, and only
                // then is DETACHED posted to delegates.
                UVCDevice.getInstance(SDKApplication.getInstance()).notifyDeviceAttach(usbDeviceInfo.uniqueId, false);
                sinkUVCCameraStatusChanged(UVCCameraStatus.DETACHED, usbDeviceInfo.uniqueId);
            }

            @Override
            public void onDisconnect(USBMonitor.UsbDeviceController device) {
                if (device == null) {
                    return;
                }

                // Disconnect is only logged: no status goes to delegates and the native layer is
                // not told.
                ZMLog.i(TAG, LogMessageBuilder.create("onDisconnect deviceInfo: ").append(device.getDeviceInfo()).toString());
            }

        });
    }

    /**
     * The single callback sink passed to both JNI wrappers in init. Each override either posts a
     * fan-out to the main thread or, where noted, fans out at once on the calling thread.
     */
    private SimpleZoomVideoSDKDelegate delegate = new SimpleZoomVideoSDKDelegate() {

        @Override
        public void onSessionLeave(final ZoomVideoSDKSessionLeaveReason reason) {

            // Delegates are notified before the mapping cleanup and the monitor shutdown, so they
            // can still use user and pipe objects inside their callbacks.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    for (ZoomVideoSDKDelegate delegate : sdkDelegates) {
                        delegate.onSessionLeave(reason);
                        // Each delegate receives both overloads, the one with the reason first and
                        // then the one without.
                        delegate.onSessionLeave();
                    }

                    // The JNI mappings are cleared only after every delegate has returned from its
                    // leave callbacks.
                    JNIMappingHelper.onSessionLeave();

                    // Stops the USB monitor that onSessionJoin started; a later join starts it
                    // again.
                    USBMonitor.getInstance(SDKApplication.getInstance()).destroy();
                }
            });

        }

        // This no-arg overload is the only place that clears the voice engine's in-meeting flag.
        // The reason overload above does not call it on this inner delegate.
        @Override
        public void onSessionLeave() {
            super.onSessionLeave();
            VoiceEngineCompat.setIsInMeeting(false);
        }

        // The error code is passed on unchanged; the final parameters are needed so the anonymous
        // runnable can capture them.
        @Override
        public void onError(final int errorCode) {

            handler.post(new Runnable() {
                @Override
                public void run() {
                    for (ZoomVideoSDKDelegate delegate : sdkDelegates) {
                        delegate.onError(errorCode);
                    }
                }
            });

        }

        // The same helper and list references go to every delegate, in registration order.
        @Override
        public void onUserJoin(final ZoomVideoSDKUserHelper userHelper, final List<ZoomVideoSDKUser> userList) {

            handler.post(new Runnable() {
                @Override
                public void run() {
                    for (ZoomVideoSDKDelegate delegate : sdkDelegates) {
                        delegate.onUserJoin(userHelper, userList);
                    }
                }
            });

        }

        // Runs synchronously on the calling thread, not through the handler, so delegates see
        // departing users before the native mapping is told they left.
        @Override
        public void onUserLeave(ZoomVideoSDKUserHelper userHelper, List<ZoomVideoSDKUser> userList) {

            for (ZoomVideoSDKDelegate listener : sdkDelegates) {
                listener.onUserLeave(userHelper, userList);
            }
            // Native handles are collected after the delegates return. A null list still produces
            // a call with an empty handle list.
            final ArrayList<Long> nativeHandles = new ArrayList<>();
            if(userList != null) {
                for (ZoomVideoSDKUser user : userList) {
                    // Each user must be a ZoomVideoSDKUserImpl, otherwise the cast throws and no
                    // handles are passed on.
                    nativeHandles.add(((ZoomVideoSDKUserImpl)user).getNativeHandle());
                }
            }
            // Hands the departed users' native handles to the JNI mapping so it can drop its
            // entries for them.
            JNIMappingHelper.onUserLeave(nativeHandles);

        }

        // Posted like most callbacks, so this can run after the synchronous onUserLeave for the
        // same users if both arrive close together.
        @Override
        public void onUserVideoStatusChanged(final ZoomVideoSDKVideoHelper videoHelper, final List<ZoomVideoSDKUser> userList) {

            handler.post(new Runnable() {
                @Override
                public void run() {
                    for (ZoomVideoSDKDelegate delegate : sdkDelegates) {
                        delegate.onUserVideoStatusChanged(videoHelper, userList);
                    }
                }
            });

        }

        @Override
        public void onUserAudioStatusChanged(final ZoomVideoSDKAudioHelper audioHelper, final List<ZoomVideoSDKUser> userList) {

            handler.post(new Runnable() {
                @Override
                public void run() {
                    for (ZoomVideoSDKDelegate delegate : sdkDelegates) {
                        delegate.onUserAudioStatusChanged(audioHelper, userList);
                    }
                }
            });

        }

        @Override
        public void onUserShareStatusChanged(final ZoomVideoSDKShareHelper shareHelper, final ZoomVideoSDKUser userInfo, final ZoomVideoSDKShareStatus status) {

            handler.post(new Runnable() {
                @Override
                public void run() {
                    for (ZoomVideoSDKDelegate delegate : sdkDelegates) {
                        delegate.onUserShareStatusChanged(shareHelper, userInfo, status);
                    }
                }
            });

        }

        @Override
        public void onLiveStreamStatusChanged(final ZoomVideoSDKLiveStreamHelper liveStreamHelper, final ZoomVideoSDKLiveStreamStatus status) {

            handler.post(new Runnable() {
                @Override
                public void run() {
                    for (ZoomVideoSDKDelegate delegate : sdkDelegates) {
                        delegate.onLiveStreamStatusChanged(liveStreamHelper, status);
                    }
                }
            });

        }

        @Override
        public void onChatNewMessageNotify(final ZoomVideoSDKChatHelper chatHelper, final ZoomVideoSDKChatMessage messageItem) {

            handler.post(new Runnable() {
                @Override
                public void run() {
                    for (ZoomVideoSDKDelegate delegate : sdkDelegates) {
                        delegate.onChatNewMessageNotify(chatHelper, messageItem);
                    }
                }
            });

        }

        @Override
        public void onChatDeleteMessageNotify(final ZoomVideoSDKChatHelper chatHelper, final String msgID, final ZoomVideoSDKChatMessageDeleteType deleteBy) {

            handler.post(new Runnable() {
                @Override
                public void run() {
                    for (ZoomVideoSDKDelegate delegate : sdkDelegates) {
                        delegate.onChatDeleteMessageNotify(chatHelper, msgID, deleteBy);
                    }
                }
            });

        }

        @Override
        public void onUserHostChanged(final ZoomVideoSDKUserHelper userHelper, final ZoomVideoSDKUser userInfo) {

            handler.post(new Runnable() {
                @Override
                public void run() {
                    for (ZoomVideoSDKDelegate delegate : sdkDelegates) {
                        delegate.onUserHostChanged(userHelper, userInfo);
                    }
                }
            });

        }

        @Override
        public void onUserNameChanged(final ZoomVideoSDKUser user) {

            handler.post(new Runnable() {
                @Override
                public void run() {
                    for (ZoomVideoSDKDelegate delegate : sdkDelegates) {
                        delegate.onUserNameChanged(user);
                    }
                }
            });

        }

        @Override
        public void onUserActiveAudioChanged(final ZoomVideoSDKAudioHelper audioHelper, final List<ZoomVideoSDKUser> userList) {

            handler.post(new Runnable() {
                @Override
                public void run() {
                    for (ZoomVideoSDKDelegate delegate : sdkDelegates) {
                        delegate.onUserActiveAudioChanged(audioHelper, userList);
                    }
                }
            });

        }

        // Every delegate receives the same password handler instance, so more than one of them may
        // try to answer the prompt.
        @Override
        public void onSessionNeedPassword(final ZoomVideoSDKPasswordHandler passwordHandler) {

            handler.post(new Runnable() {
                @Override
                public void run() {
                    for (ZoomVideoSDKDelegate delegate : sdkDelegates) {
                        delegate.onSessionNeedPassword(passwordHandler);
                    }
                }
            });
        }

        // A wrong password is reported with the same handler type, so delegates can retry through
        // it.
        @Override
        public void onSessionPasswordWrong(final ZoomVideoSDKPasswordHandler passwordHandler) {

            handler.post(new Runnable() {
                @Override
                public void run() {
                    for (ZoomVideoSDKDelegate delegate : sdkDelegates) {
                        delegate.onSessionPasswordWrong(passwordHandler);
                    }
                }
            });

        }

        // Raw audio is sent synchronously on the thread that delivered it, not the main thread.
        // The loop waits for each delegate in turn before returning to native code.
        @Override
        public void onMixedAudioRawDataReceived(final ZoomVideoSDKAudioRawData rawData) {

            for (ZoomVideoSDKDelegate delegate : sdkDelegates) {
                delegate.onMixedAudioRawDataReceived(rawData);
            }

        }

        // One-way audio is likewise synchronous on the calling thread, with the sending user
        // passed alongside the data.
        @Override
        public void onOneWayAudioRawDataReceived(final ZoomVideoSDKAudioRawData rawData, final ZoomVideoSDKUser user) {

            for (ZoomVideoSDKDelegate delegate : sdkDelegates) {
                delegate.onOneWayAudioRawDataReceived(rawData, user);
            }

        }

        // Shared-audio raw data also skips the handler and runs on the delivering thread.
        @Override
        public void onShareAudioRawDataReceived(final ZoomVideoSDKAudioRawData rawData) {

            for (ZoomVideoSDKDelegate delegate : sdkDelegates) {
                delegate.onShareAudioRawDataReceived(rawData);
            }

        }

        // Commands are queued on the main thread, so delegates receive them in arrival order
        // relative to other posted events.
        @Override
        public void onCommandReceived(final ZoomVideoSDKUser sender , final String strCmd) {

            handler.post(new Runnable() {
                @Override
                public void run() {
                    for (ZoomVideoSDKDelegate delegate : sdkDelegates) {
                        delegate.onCommandReceived(sender, strCmd);
                    }
                }
            });

        }

        @Override
        public void onCommandChannelConnectResult(final boolean isSuccess) {

            handler.post(new Runnable() {
                @Override
                public void run() {
                    for (ZoomVideoSDKDelegate delegate : sdkDelegates) {
                        delegate.onCommandChannelConnectResult(isSuccess);
                    }
                }
            });

        }

        @Override
        public void onSendFileStatus(final ZoomVideoSDKSendFile file , final ZoomVideoSDKFileTransferStatus status) {

            handler.post(new Runnable() {
                @Override
                public void run() {
                    for (ZoomVideoSDKDelegate delegate : sdkDelegates) {
                        delegate.onSendFileStatus(file, status);
                    }
                }
            });

        }

        @Override
        public void onReceiveFileStatus(final ZoomVideoSDKReceiveFile file , final ZoomVideoSDKFileTransferStatus status) {

            handler.post(new Runnable() {
                @Override
                public void run() {
                    for (ZoomVideoSDKDelegate delegate : sdkDelegates) {
                        delegate.onReceiveFileStatus(file, status);
                    }
                }
            });

        }

        // Both volume levels are passed through unchanged without scaling or range checks.
        @Override
        public void onMicSpeakerVolumeChanged(final int userMicLevel , final int userSpeakerLevel) {

            handler.post(new Runnable() {
                @Override
                public void run() {
                    for (ZoomVideoSDKDelegate delegate : sdkDelegates) {
                        delegate.onMicSpeakerVolumeChanged(userMicLevel, userSpeakerLevel);
                    }
                }
            });

        }

        @Override
        public void onUserRecordingConsent(final ZoomVideoSDKUser userInfo) {

            handler.post(new Runnable() {
                @Override
                public void run() {
                    for (ZoomVideoSDKDelegate delegate : sdkDelegates) {
                        delegate.onUserRecordingConsent(userInfo);
                    }
                }
            });

        }

        // The consent handler is shared by all delegates, as with the password handler.
        @Override
        public void onCloudRecordingStatus(final ZoomVideoSDKRecordingStatus status, final ZoomVideoSDKRecordingConsentHandler hand) {

            handler.post(new Runnable() {
                @Override
                public void run() {
                    for (ZoomVideoSDKDelegate delegate : sdkDelegates) {
                        delegate.onCloudRecordingStatus(status, hand);
                    }
                }
            });

        }

        @Override
        public void onChatPrivilegeChanged(final ZoomVideoSDKChatHelper chatHelper , final ZoomVideoSDKChatPrivilegeType currentPrivilege) {

            handler.post(new Runnable() {
                @Override
                public void run() {
                    for (ZoomVideoSDKDelegate delegate : sdkDelegates) {
                        delegate.onChatPrivilegeChanged(chatHelper, currentPrivilege);
                    }
                }
            });

        }

        // The failure reason, user and view are forwarded untouched; nothing here unsubscribes or
        // retries.
        @Override
        public void onVideoCanvasSubscribeFail(final ZoomVideoSDKVideoSubscribeFailReason fail_reason, final ZoomVideoSDKUser pUser, final ZoomVideoSDKVideoView view_) {

            handler.post(new Runnable() {
                @Override
                public void run() {
                    for (ZoomVideoSDKDelegate delegate : sdkDelegates) {
                        delegate.onVideoCanvasSubscribeFail(fail_reason, pUser, view_);
                    }
                }
            });

        }

        @Override
        public void onShareCanvasSubscribeFail(final ZoomVideoSDKVideoSubscribeFailReason fail_reason, final ZoomVideoSDKUser pUser, final ZoomVideoSDKVideoView view_) {

            handler.post(new Runnable() {
                @Override
                public void run() {
                    for (ZoomVideoSDKDelegate delegate : sdkDelegates) {
                        delegate.onShareCanvasSubscribeFail(fail_reason, pUser, view_);
                    }
                }
            });

        }

        @Override
        public void onCallCRCDeviceStatusChanged(final ZoomVideoSDKCRCCallStatus status) {

            handler.post(new Runnable() {
                @Override
                public void run() {
                    for (ZoomVideoSDKDelegate delegate : sdkDelegates) {
                        delegate.onCallCRCDeviceStatusChanged(status);
                    }
                }
            });

        }

        @Override
        public void onVideoAlphaChannelStatusChanged(final boolean isAlphaModeOn) {

            handler.post(new Runnable() {
                @Override
                public void run() {
                    for (ZoomVideoSDKDelegate delegate : sdkDelegates) {
                        delegate.onVideoAlphaChannelStatusChanged(isAlphaModeOn);
                    }
                }
            });

        }

        @Override
        public void onInviteByPhoneStatus(final ZoomVideoSDKPhoneStatus status, final ZoomVideoSDKPhoneFailedReason reason) {

            handler.post(new Runnable() {
                @Override
                public void run() {
                    for (ZoomVideoSDKDelegate delegate : sdkDelegates) {
                        delegate.onInviteByPhoneStatus(status, reason);
                    }
                }
            });

        }

        // As with other handlers, every delegate receives the same request handler object.
        @Override
        public void onCameraControlRequestReceived(final ZoomVideoSDKUser user, final ZoomVideoSDKCameraControlRequestType requestType, final ZoomVideoSDKCameraControlRequestHandler requestHandler) {

            handler.post(new Runnable() {
                @Override
                public void run() {
                    for (ZoomVideoSDKDelegate delegate : sdkDelegates) {
                        delegate.onCameraControlRequestReceived(user, requestType, requestHandler);
                    }
                }
            });

        }

        @Override
        public void onCameraControlRequestResult(final ZoomVideoSDKUser user, final boolean isApproved) {

            handler.post(new Runnable() {
                @Override
                public void run() {
                    for (ZoomVideoSDKDelegate delegate : sdkDelegates) {
                        delegate.onCameraControlRequestResult(user, isApproved);
                    }
                }
            });

        }

        // This canvas variant fans out synchronously on the calling thread, unlike most events.
        @Override
        public void onMultiCameraStreamStatusChanged(final ZoomVideoSDKMultiCameraStreamStatus status,final ZoomVideoSDKUser user,final ZoomVideoSDKVideoCanvas canvas){
            for (ZoomVideoSDKDelegate delegate : sdkDelegates) {
                delegate.onMultiCameraStreamStatusChanged(status,user,canvas);
            }
        }

        // The pipe variant is also synchronous, and all delegates are notified before any cleanup
        // below.
        @Override
        public void onMultiCameraStreamStatusChanged(final ZoomVideoSDKMultiCameraStreamStatus status,final ZoomVideoSDKUser user,ZoomVideoSDKRawDataPipe pipe){
            for (ZoomVideoSDKDelegate delegate : sdkDelegates) {
                delegate.onMultiCameraStreamStatusChanged(status,user,pipe);
            }
            // Only a Left status with a non-null pipe triggers cleanup; other statuses leave the
            // pipe mapping in place.
            if(status == ZoomVideoSDKMultiCameraStreamStatus.Status_Left && pipe != null){
                // The pipe must be a ZoomVideoSDKRawDataPipeProxy, since its native pipe is needed
                // to remove the mapping entry.
                ZoomVideoSDKRawDataPipeProxy _proxy = (ZoomVideoSDKRawDataPipeProxy)pipe;
                JNIMappingHelper.removeRawDataPipe(_proxy.getPipe());
                // The mapping entry is removed before the proxy's own removal hook runs.
                _proxy.onRemovePipe();
            }
        }

        // Spotlight changes are delivered synchronously on the calling thread.
        @Override
        public void onSpotlightVideoChanged(final ZoomVideoSDKVideoHelper helper,final List<ZoomVideoSDKUser> userList) {

            for (ZoomVideoSDKDelegate delegate : sdkDelegates) {
                delegate.onSpotlightVideoChanged(helper,userList);
            }

        }

        @Override
        public void onUserVideoNetworkStatusChanged(final ZoomVideoSDKNetworkStatus status, final ZoomVideoSDKUser user) {

            handler.post(new Runnable() {
                @Override
                public void run() {
                    for (ZoomVideoSDKDelegate delegate : sdkDelegates) {
                        delegate.onUserVideoNetworkStatusChanged(status, user);
                    }
                }
            });

        }

        // Sets the voice engine's in-meeting flag synchronously, before the posted delegate
        // fan-out runs.
        @Override
        public void onSessionJoin() {

            VoiceEngineCompat.setIsInMeeting(true);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    for (ZoomVideoSDKDelegate delegate : sdkDelegates) {
                        delegate.onSessionJoin();
                    }

                    // The USB monitor starts only after every delegate has handled onSessionJoin.
                    startUSBMonitor();
                }
            });

        }

        @Override
        public void onTestMicStatusChanged(final ZoomVideoSDKTestMicStatus status) {

            handler.post(new Runnable() {
                @Override
                public void run() {
                    for (ZoomVideoSDKDelegate delegate : sdkDelegates) {
                        delegate.onTestMicStatusChanged(status);
                    }
                }
            });

        }

        // Transcription status and the message callbacks below are posted in arrival order to the
        // main thread.
        @Override
        public void onLiveTranscriptionStatus(final ZoomVideoSDKLiveTranscriptionHelper.ZoomVideoSDKLiveTranscriptionStatus status) {

            handler.post(new Runnable() {
                @Override
                public void run() {
                    for (ZoomVideoSDKDelegate delegate : sdkDelegates) {
                        delegate.onLiveTranscriptionStatus(status);
                    }
                }
            });

        }

        @Override
        public void onHostAskUnmute() {

            handler.post(new Runnable() {
                @Override
                public void run() {
                    for (ZoomVideoSDKDelegate delegate : sdkDelegates) {
                        delegate.onHostAskUnmute();
                    }
                }
            });

        }

        @Override
        public void onOriginalLanguageMsgReceived(final ZoomVideoSDKLiveTranscriptionHelper.ILiveTranscriptionMessageInfo messageInfo) {

            handler.post(new Runnable() {
                @Override
                public void run() {
                    for (ZoomVideoSDKDelegate delegate : sdkDelegates) {
                        delegate.onOriginalLanguageMsgReceived(messageInfo);
                    }
                }
            });

        }

        @Override
        public void onLiveTranscriptionMsgInfoReceived(final ZoomVideoSDKLiveTranscriptionHelper.ILiveTranscriptionMessageInfo messageInfo) {

            handler.post(new Runnable() {
                @Override
                public void run() {
                    for (ZoomVideoSDKDelegate delegate : sdkDelegates) {
                        delegate.onLiveTranscriptionMsgInfoReceived(messageInfo);
                    }
                }
            });

        }

        @Override
        public void onLiveTranscriptionMsgError(final ZoomVideoSDKLiveTranscriptionHelper.ILiveTranscriptionLanguage spokenLanguage, final ZoomVideoSDKLiveTranscriptionHelper.ILiveTranscriptionLanguage transcriptLanguage) {

            handler.post(new Runnable() {
                @Override
                public void run() {
                    for (ZoomVideoSDKDelegate delegate : sdkDelegates) {
                        delegate.onLiveTranscriptionMsgError(spokenLanguage, transcriptLanguage);
                    }
                }
            });

        }

        @Override
        public void onSSLCertVerifiedFailNotification(final ZoomVideoSDKSSLCertificateInfo info) {

            handler.post(new Runnable() {
                @Override
                public void run() {
                    for (ZoomVideoSDKDelegate delegate : sdkDelegates) {
                        delegate.onSSLCertVerifiedFailNotification(info);
                    }
                }
            });

        }

        // Only delegates that extend SimpleZoomVideoSDKDelegate receive this event; all others are
        // skipped.
        @Override
        public void onShareDataSizeChanged(final long user) {

            handler.post(new Runnable() {
                @Override
                public void run() {
                    for (ZoomVideoSDKDelegate delegate : sdkDelegates) {
                        if (delegate instanceof SimpleZoomVideoSDKDelegate) {
                            ((SimpleZoomVideoSDKDelegate) delegate).onShareDataSizeChanged(user);
                        }
                    }
                }
            });

        }

        @Override
        public void onUserManagerChanged(final ZoomVideoSDKUser user) {

            handler.post(new Runnable() {
                @Override
                public void run() {
                    for (ZoomVideoSDKDelegate delegate : sdkDelegates) {
                        delegate.onUserManagerChanged(user);
                    }
                }
            });

        }

        // Runs synchronously on the calling thread and, like the share-size event, reaches only
        // SimpleZoomVideoSDKDelegate subclasses.
        @Override
        public void annotateStartedUp(final boolean isSuccess, final long user) {

            for (ZoomVideoSDKDelegate delegate : sdkDelegates) {
                if (delegate instanceof SimpleZoomVideoSDKDelegate) {
                    ((SimpleZoomVideoSDKDelegate) delegate).annotateStartedUp(isSuccess, user);
                }
            }

        }

        // Also synchronous and filtered to SimpleZoomVideoSDKDelegate subclasses.
        @Override
        public void onAnnotateShutDown(final long user) {

            for (ZoomVideoSDKDelegate delegate : sdkDelegates) {
                if (delegate instanceof SimpleZoomVideoSDKDelegate) {
                    ((SimpleZoomVideoSDKDelegate) delegate).onAnnotateShutDown(user);
                }
            }

        }

        // Posted to the main thread like most callbacks.
        @Override
        public void onAnnotationHelperCleanUp(final ZoomVideoSDKAnnotationHelper helper) {

            handler.post(new Runnable() {
                @Override
                public void run() {
                    for (ZoomVideoSDKDelegate delegate : sdkDelegates) {
                        delegate.onAnnotationHelperCleanUp(helper);
                    }
                }
            });

        }

        @Override
        public void onAnnotationPrivilegeChange(final boolean enable, final ZoomVideoSDKUser shareOwner) {

            handler.post(new Runnable() {
                @Override
                public void run() {
                    for (ZoomVideoSDKDelegate delegate : sdkDelegates) {
                        delegate.onAnnotationPrivilegeChange(enable, shareOwner);
                    }
                }
            });

        }

        // The parameter is named handler1 so it does not hide the handler field; if it were named
        // handler, handler.post would call the proxy handler instead.
        @Override
        public void onProxySettingNotification(final ZoomVideoSDKProxySettingHandler handler1) {

            handler.post(new Runnable() {
                @Override
                public void run() {
                    for (ZoomVideoSDKDelegate delegate : sdkDelegates) {
                        delegate.onProxySettingNotification(handler1);
                    }
                }
            });

        }

    };

    /**
     * Registers a delegate at most once; null is ignored.
     */
    public void addListener(ZoomVideoSDKDelegate listener) {
        if (listener == null) {
            return;
        }

        // Removing before adding keeps the list free of duplicates and moves a re-added delegate
        // to the end. Example: with [A, B], adding A again gives [B, A], so A is now notified
        // last.
        sdkDelegates.remove(listener);
        sdkDelegates.add(listener);
    }

    /**
     * Null is ignored. An unregistered delegate is a no-op, since removal matches by equals.
     */
    public void removeListener(ZoomVideoSDKDelegate listener) {
        if (listener == null) {
            return;
        }

        sdkDelegates.remove(listener);
    }

    /**
     * Sends only the no-arg onSessionLeave to each delegate, synchronously on the caller's thread.
     * It does not clear the list, release JNI objects or stop the USB monitor.
     */
    public void onClean() {
        for (ZoomVideoSDKDelegate delegate : sdkDelegates) {
            delegate.onSessionLeave();
        }
    }

    /**
     * Creates each JNI wrapper only when its field is null, so repeated calls reuse the same
     * native objects.
     */
    public void init() {
        if (sdkDelegateJNI == null) {
            sdkDelegateJNI = new ZoomVideoSDKDelegateJNI(delegate);
        }
        if (internalEventJNI == null) {
            internalEventJNI = new IZoomInternalEventJNI(delegate);
        }
        // Registration runs on every call, even when the wrappers already existed, so a second
        // init registers the same handles again.
        IZoomVideoSDK.addListener(sdkDelegateJNI.getNativeHandle());
        IZoomVideoSDK.setInternalEvent(internalEventJNI.getNativeHandle());
    }

    /**
     * Releases the JNI wrappers on the main thread and empties the delegate list at once.
     */
    public void unInit() {
        if (sdkDelegateJNI != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Checked again inside the runnable: if unInit runs twice before either
                    // runnable executes, the first one releases and nulls the field and the second
                    // skips release.
                    if (sdkDelegateJNI != null) {
                        sdkDelegateJNI.release();
                    }

                    // Nulling the field lets a later init create a fresh wrapper.
                    sdkDelegateJNI = null;
                }
            });
        }

        if(internalEventJNI != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (internalEventJNI != null) {
                        internalEventJNI.release();
                    }

                    internalEventJNI = null;
                }
            });
        }

        // Clearing happens right away, while releases are only queued. Any fan-out already posted
        // but not yet run will iterate the now-empty list and reach no delegate.
        sdkDelegates.clear();
    }
}
