/*
 * Implements the public audio helper by passing most calls to native code with the audio helper
 * handle from IZoomVideoSDK, while loudspeaker control goes through AudioSessionMgr. Switching the
 * speaker is allowed only when canSwitchSpeaker passes. The delegate registered in the constructor
 * has AudioSessionMgr check the loudspeaker when a session is joined.
 */
package us.zoom.internal;

import android.media.AudioManager;

import java.util.List;

import org.webrtc.voiceengine.VoiceEnginContext;

import us.zoom.androidlib.util.HeadsetUtil;
import us.zoom.internal.audio.AudioSessionMgr;
import us.zoom.libtools.utils.ZmDeviceUtils;
import us.zoom.sdk.ZoomVideoSDK;
import us.zoom.sdk.ZoomVideoSDKAudioHelper;
import us.zoom.sdk.ZoomVideoSDKAudioStatus;
import us.zoom.sdk.ZoomVideoSDKUser;

public class ZoomVideoSDKAudioHelperImpl implements ZoomVideoSDKAudioHelper {

    @Override
    public boolean canSwitchSpeaker() {
        List<Long> nameList = IZoomVideoSDKAudioHelper.getSpeakerList(IZoomVideoSDK.getAudioHelper());
        if (nameList != null) {
            for (Long handle : nameList) {
                String name = IZoomVideoSDKSpeakerDevice.getDeviceName(handle);
                if (name != null && name.contains("zoom_virtual_speaker")) {
                    return false;
                }
            }
        }

        ZoomVideoSDKUser user = ZoomVideoSDK.getInstance().getSession().getMySelf();
        if (user == null) {
            return false;
        }
        boolean hasAudio = (user.getAudioStatus().getAudioType() != ZoomVideoSDKAudioStatus.ZoomVideoSDKAudioType.ZoomVideoSDKAudioType_None);
        boolean useVoiceCallStreamType = VoiceEnginContext.getSelectedPlayerStreamType() == AudioManager.STREAM_VOICE_CALL;
        boolean hasTelecom = ZmDeviceUtils.isFeatureTelephonySupported(SDKApplication.getInstance());
        boolean hasHeadSet = HeadsetUtil.getInstance().isBluetoothHeadsetOn() || HeadsetUtil.getInstance().isWiredHeadsetOn();
        return useVoiceCallStreamType && (hasTelecom || hasHeadSet) && hasAudio;
    }

    /**
     * The delegate field is initialized before this body runs, so a non-null listener is
     * registered.
     */
    public ZoomVideoSDKAudioHelperImpl() {
        ZoomVideoSDK.getInstance().addListener(delegate);
    }

    @Override
    public int allowAudioUnmutedBySelf(boolean allow) {
        return IZoomVideoSDKAudioHelper.allowAudioUnmutedBySelf(IZoomVideoSDK.getAudioHelper(), allow);
    }

    @Override
    public boolean getSpeakerStatus() {
        // Audio routed to a headset counts as speaker off, whatever AudioSessionMgr holds.
        if (HeadsetUtil.getInstance().isAudioRoutedToHeadset()) {
            return false;
        }
        return AudioSessionMgr.getInstance().getLoudSpeakerStatus();
    }

    @Override
    public int muteAllAudio(boolean allow) {
        return IZoomVideoSDKAudioHelper.muteAllAudio(IZoomVideoSDK.getAudioHelper(), allow);
    }

    @Override
    public int muteAudio(ZoomVideoSDKUser user) {
        // The user must be a ZoomVideoSDKUserImpl; any other implementation throws
        // ClassCastException here, and a null user fails at getNativeHandle. The same holds for
        // unMuteAudio.
        return IZoomVideoSDKAudioHelper.muteAudio(IZoomVideoSDK.getAudioHelper(), ((ZoomVideoSDKUserImpl)user).getNativeHandle());
    }

    @Override
    public int setSpeaker(boolean on) {
        // Returns 1 without changing the route when canSwitchSpeaker refuses.
        if (!canSwitchSpeaker()) {
            return 1;
        }
        return AudioSessionMgr.getInstance().setLoudSpeakerStatus(on);
    }

    @Override
    public int startAudio() {
        return IZoomVideoSDKAudioHelper.startAudio(IZoomVideoSDK.getAudioHelper());
    }

    @Override
    public int stopAudio() {
        return IZoomVideoSDKAudioHelper.stopAudio(IZoomVideoSDK.getAudioHelper());
    }

    @Override
    public int subscribe() {
        return IZoomVideoSDKAudioHelper.subscribe(IZoomVideoSDK.getAudioHelper());
    }

    @Override
    public int unMuteAudio(ZoomVideoSDKUser user) {
        return IZoomVideoSDKAudioHelper.unMuteAudio(IZoomVideoSDK.getAudioHelper(), ((ZoomVideoSDKUserImpl)user).getNativeHandle());
    }

    @Override
    public int unSubscribe() {
        return IZoomVideoSDKAudioHelper.unSubscribe(IZoomVideoSDK.getAudioHelper());
    }

    @Override
    public int unmuteAllAudio() {
        return IZoomVideoSDKAudioHelper.unmuteAllAudio(IZoomVideoSDK.getAudioHelper());
    }


    SimpleZoomVideoSDKDelegate delegate = new SimpleZoomVideoSDKDelegate() {
        @Override
        public void onSessionJoin() {
            // Each session join reported to this listener has AudioSessionMgr check the
            // loudspeaker again.
            AudioSessionMgr.getInstance().checkOpenLoudSpeaker();
        }
    };
}
