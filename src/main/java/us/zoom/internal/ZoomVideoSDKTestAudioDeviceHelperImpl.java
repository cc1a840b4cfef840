/*
 * Runs microphone and speaker tests through the native audio test helper and tracks in
 * isAudioTesting whether a test has been started. Each start picks the first device from the
 * native device list. When the native start returns 0, AudioSessionMgr is asked to check the
 * loudspeaker. Stopping clears the flag before the native stop call.
 */
package us.zoom.internal;

import android.Manifest;
import android.content.ContextWrapper;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.List;

import us.zoom.core.helper.ZMLog;
import us.zoom.internal.audio.AudioSessionMgr;
import us.zoom.sdk.ZoomVideoSDKTestAudioDeviceHelper;

public class ZoomVideoSDKTestAudioDeviceHelperImpl implements ZoomVideoSDKTestAudioDeviceHelper {

    private static final String TAG = "ZoomVideoSDKTestAudioDeviceHelper";

    /**
     * Set to true before a native test start, and set to false by stopMicTest and stopSpeakerTest.
     */
    private boolean isAudioTesting;

    public boolean isAudioTesting() {
        return isAudioTesting;
    }

    @Override
    public int playMicTest() {
        // Plays back the recorded mic test without the permission checks that startMicTest makes.
        setAudioTesting(true);
        int ret = IZoomVideoSDKTestAudioDeviceHelper.playMicTestRecording(IZoomVideoSDK.getAudioDeviceTestHelper());
        if(ret == 0){
            AudioSessionMgr.getInstance().checkOpenLoudSpeaker();
        }
        return ret;
    }

    public void setAudioTesting(boolean audioTesting) {
        this.isAudioTesting = audioTesting;
    }

    @Override
    public int startMicTest() {
        int ret;
        ContextWrapper ctx = SDKApplication.getInstance();
        int sdkInt = android.os.Build.VERSION.SDK_INT;
        // Permissions are checked in order, and the first one missing decides the result.
        // RECORD_AUDIO gives 9001, and on API 31 or higher READ_PHONE_STATE gives 9002 and
        // BLUETOOTH_CONNECT gives 9003.
        if(ctx.checkSelfPermission(Manifest.permission.RECORD_AUDIO)
                != PackageManager.PERMISSION_GRANTED) {
            ZMLog.e(TAG, "startMicTestRecording permission RECORD_AUDIO fail");
            return 9001;
        }
        if (sdkInt >= Build.VERSION_CODES.S) {
            if(ctx.checkSelfPermission(Manifest.permission.READ_PHONE_STATE)
                    != PackageManager.PERMISSION_GRANTED) {
                ZMLog.e(TAG, "startMicTestRecording permission READ_PHONE_STATE fail");
                return 9002;
            }
            if(ctx.checkSelfPermission(Manifest.permission.BLUETOOTH_CONNECT)
                    != PackageManager.PERMISSION_GRANTED) {
                ZMLog.e(TAG, "startMicTestRecording permission BLUETOOTH_CONNECT fail");
                return 9003;
            }
        }
        List<Long> listMic = IZoomVideoSDKAudioHelper.getMicList(IZoomVideoSDK.getAudioHelper());
        // A null or empty mic list returns 3000 and leaves the testing flag unchanged.
        if (listMic == null || listMic.isEmpty()) {
            ret = 3000;
        } else {
            setAudioTesting(true);
            // The list holds native device handles, and only the first one is turned into the
            // device id that is tested.
            String id = IZoomVideoSDKMicDevice.getDeviceId(listMic.get(0));
            ret = IZoomVideoSDKTestAudioDeviceHelper.startMicTestRecording(IZoomVideoSDK.getAudioDeviceTestHelper(), id);
            if(ret == 0){
                AudioSessionMgr.getInstance().checkOpenLoudSpeaker();
            }
        }
        return ret;
    }

    @Override
    public int startSpeakerTest() {
        int ret;
        List<Long> listSpeaker = IZoomVideoSDKAudioHelper.getSpeakerList(IZoomVideoSDK.getAudioHelper());
        // Speaker tests make no permission checks, and a null or empty speaker list likewise
        // returns 3000.
        if (listSpeaker == null || listSpeaker.isEmpty()) {
            ret = 3000;
        } else {
            setAudioTesting(true);
            String id = IZoomVideoSDKSpeakerDevice.getDeviceId(listSpeaker.get(0));
            ret = IZoomVideoSDKTestAudioDeviceHelper.startSpeakerTest(IZoomVideoSDK.getAudioDeviceTestHelper(), id);
            if(ret == 0){
                AudioSessionMgr.getInstance().checkOpenLoudSpeaker();
            }
        }
        return ret;
    }

    @Override
    public int stopMicTest() {
        // The flag is cleared before the native stop, whatever that call returns.
        setAudioTesting(false);
        return IZoomVideoSDKTestAudioDeviceHelper.stopMicTestRecording(IZoomVideoSDK.getAudioDeviceTestHelper());
    }

    @Override
    public int stopSpeakerTest() {
        setAudioTesting(false);

        return IZoomVideoSDKTestAudioDeviceHelper.stopSpeakerTest(IZoomVideoSDK.getAudioDeviceTestHelper());
    }
}
