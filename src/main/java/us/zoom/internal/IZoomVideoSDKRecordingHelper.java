/*
 * Forwards cloud-recording commands (start, stop, pause, resume) and queries for one native
 * recording helper handle. Each call returns an int from native code, which the wrapper passes
 * back unchecked. The class holds no state, so any rule on the order of calls is enforced
 * natively.
 */
package us.zoom.internal;

public class IZoomVideoSDKRecordingHelper {
    private native static int canStartRecordingImpl(long recordingHelper);

    /**
     * The caller supplies the JNIOutPut and it goes to native code with the handle. The int return
     * is a separate value from whatever that object carries.
     */
    private native static int getCloudRecordingStatusImpl(long recordingHelper, JNIOutPut status);

    private native static int pauseCloudRecordingImpl(long recordingHelper);

    private native static int resumeCloudRecordingImpl(long recordingHelper);

    private native static int startCloudRecordingImpl(long recordingHelper);

    private native static int stopCloudRecordingImpl(long recordingHelper);

    public static int canStartRecording(long recordingHelper) {
        return canStartRecordingImpl(recordingHelper);
    }

    public static int getCloudRecordingStatus(long recordingHelper, JNIOutPut status) {
        return getCloudRecordingStatusImpl(recordingHelper, status);
    }

    public static int pauseCloudRecording(long recordingHelper) {
        return pauseCloudRecordingImpl(recordingHelper);
    }

    public static int resumeCloudRecording(long recordingHelper) {
        return resumeCloudRecordingImpl(recordingHelper);
    }

    public static int startCloudRecording(long recordingHelper) {
        return startCloudRecordingImpl(recordingHelper);
    }

    public static int stopCloudRecording(long recordingHelper) {
        return stopCloudRecordingImpl(recordingHelper);
    }
}
