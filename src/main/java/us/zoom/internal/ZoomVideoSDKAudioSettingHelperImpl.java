/*
 * Reads and sets two microphone options, automatic volume adjustment and original input. Each call
 * fetches the native audio setting helper from IZoomVideoSDK and passes it, with the flag, to
 * static native methods.
 */
package us.zoom.internal;

import us.zoom.sdk.ZoomVideoSDKAudioSettingHelper;

public class ZoomVideoSDKAudioSettingHelperImpl implements ZoomVideoSDKAudioSettingHelper {

    private static final String TAG = "ZoomVideoSDKAudioSettingHelperImpl";

    @Override
    public int enableAutoAdjustMicVolume(boolean bEnable) {
        return IZoomVideoSDKAudioSettingHelper.enableAutoAdjustMic(IZoomVideoSDK.getAudioSettingHelper(),
                bEnable);
    }

    @Override
    public int enableMicOriginalInput(boolean bEnable) {
        return IZoomVideoSDKAudioSettingHelper.enableMicOriginalInput(IZoomVideoSDK.getAudioSettingHelper(),
                bEnable);
    }

    @Override
    public boolean isAutoAdjustMicVolumeEnabled() {
        JNIOutPut jniOutPut = new JNIOutPut();
        // The native call reports through jniOutPut.bEnable, and that field is what this method
        // returns; the call's own return value is not read.
        IZoomVideoSDKAudioSettingHelper.isAutoAdjustMicEnable(IZoomVideoSDK.getAudioSettingHelper(), jniOutPut);
        return jniOutPut.bEnable;
    }

    @Override
    public boolean isMicOriginalInputEnable() {
        JNIOutPut jniOutPut = new JNIOutPut();

        IZoomVideoSDKAudioSettingHelper.isMicOriginalInputEnable(IZoomVideoSDK.getAudioSettingHelper(), jniOutPut);
        return jniOutPut.bEnable;
    }

}
