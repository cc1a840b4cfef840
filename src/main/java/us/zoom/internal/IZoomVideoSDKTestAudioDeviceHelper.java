/*
 * Forwards microphone and speaker test commands to a native test handle. The two start methods
 * also pass a device ID string, and every method returns the native int result.
 */
package us.zoom.internal;

public class IZoomVideoSDKTestAudioDeviceHelper {
    /**
     * Java does not track whether startMicTestRecording ran first, so any rule on the order of
     * calls is enforced natively.
     */
    private native static int playMicTestRecordingImpl(long testHandle);

    private native static int startMicTestRecordingImpl(long testHandle, String micId);

    private native static int startSpeakerTestImpl(long testHandle, String speakerId);

    private native static int stopMicTestRecordingImpl(long testHandle);

    private native static int stopSpeakerTestImpl(long testHandle);

    public static int playMicTestRecording(long testHandle) {
        return playMicTestRecordingImpl(testHandle);
    }

    public static int startMicTestRecording(long testHandle, String micId) {
        return startMicTestRecordingImpl(testHandle, micId);
    }

    public static int startSpeakerTest(long testHandle, String speakerId) {
        return startSpeakerTestImpl(testHandle, speakerId);
    }

    public static int stopMicTestRecording(long testHandle) {
        return stopMicTestRecordingImpl(testHandle);
    }

    public static int stopSpeakerTest(long testHandle) {
        return stopSpeakerTestImpl(testHandle);
    }
}
