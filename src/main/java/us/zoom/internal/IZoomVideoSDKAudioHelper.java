/*
 * Static wrappers for audio control keyed by a helper handle: starting and stopping audio,
 * subscribing, device lists and selection, and muting single users or everyone. Each method
 * forwards to a private native method and returns its result unchanged, with no checks in Java.
 */
package us.zoom.internal;

import java.util.List;

public class IZoomVideoSDKAudioHelper {
    public static int startAudio(long handle) {
        return startAudioImpl(handle);
    }
    public static int subscribe(long handle) {
        return subscribeImpl(handle);
    }
    public static int stopAudio(long handle) {
        return stopAudioImpl(handle);
    }
    public static int unSubscribe(long handle) {
        return unSubscribeImpl(handle);
    }
    /**
     * Devices come back as a List<Long> rather than as device objects, and IZoomVideoSDKMicDevice
     * reads details from a long handle; getSpeakerList does the same for speakers.
     */
    public static List<Long> getMicList(long handle){
        return getMicListImpl(handle);
    }
    public static List<Long> getSpeakerList(long handle){
       return getSpeakerListImpl(handle);
    }
    /**
     * Selection passes both the device id and the name, and neither is checked for null or empty
     * here.
     */
    public static int selectMic(long handle,String deviceId, String deviceName) {
        return selectMicImpl(handle,deviceId,deviceName);
    }
    public static int selectSpeaker(long handle,String deviceId, String deviceName) {
        return selectSpeakerImpl(handle,deviceId,deviceName);
    }
    /**
     * The user is named by a long handle in addition to the helper handle, and unMuteAudio has the
     * same shape.
     */
    public static int muteAudio(long handle,long userHandle){
        return muteAudioImpl(handle,userHandle);
    }
    public static int unMuteAudio(long handle,long userHandle){
        return unMuteAudioImpl(handle,userHandle);
    }
    /**
     * The self-unmute flag travels with the mute-all call itself, while unmuteAllAudio takes no
     * flag.
     */
    public static int muteAllAudio(long handle,boolean allowUnmuteBySelf){
        return muteAllAudioImpl(handle,allowUnmuteBySelf);
    }
    public static int unmuteAllAudio(long handle){
        return unmuteAllAudioImpl(handle);
    }
    public static int allowAudioUnmutedBySelf(long handle,boolean allow){
        return allowAudioUnmutedBySelfImpl(handle, allow);
    }
    private static native int startAudioImpl(long handle);
    private static native int subscribeImpl(long handle);
    private static native int stopAudioImpl(long handle);
    private static native int unSubscribeImpl(long handle);
    private static native List<Long> getMicListImpl(long handle);
    private static native List<Long> getSpeakerListImpl(long handle);
    private static native int selectMicImpl(long handle, String deviceId, String deviceName);
    private static native int selectSpeakerImpl(long handle, String deviceId, String deviceName);
    private static native int muteAudioImpl(long handle,long userHandle);
    private static native int unMuteAudioImpl(long handle,long userHandle);
    private static native int muteAllAudioImpl(long handle,boolean allowUnmuteBySelf);
    private static native int unmuteAllAudioImpl(long handle);
    private static native int allowAudioUnmutedBySelfImpl(long handle, boolean allow);
}
