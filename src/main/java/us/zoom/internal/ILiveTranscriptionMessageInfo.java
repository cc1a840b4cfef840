/*
 * Static getters for one native transcription message handle. Speaker name and ID, message ID,
 * type, timestamp and content each come from a native call that takes the handle as its only
 * argument. Nothing is cached, so each getter goes back to native code every time it is called.
 */
package us.zoom.internal;

public class ILiveTranscriptionMessageInfo {
    private static native String getMessageContentImpl(long msgInfo);

    private static native String getMessageIDImpl(long msgInfo);

    private static native int getMessageTypeImpl(long msgInfo);

    private static native String getSpeakerIDImpl(long msgInfo);

    private static native String getSpeakerNameImpl(long msgInfo);

    private static native long getTimeStampImpl(long msgInfo);

    public static String getSpeakerName(long msgInfo) {
        return getSpeakerNameImpl(msgInfo);
    }

    public static String getSpeakerID(long msgInfo) {
        return getSpeakerIDImpl(msgInfo);
    }

    public static String getMessageID(long msgInfo) {
        return getMessageIDImpl(msgInfo);
    }

    public static int getMessageType(long msgInfo) {
        return getMessageTypeImpl(msgInfo);
    }

    public static long getTimeStamp(long msgInfo) {
        return getTimeStampImpl(msgInfo);
    }

    public static String getMessageContent(long msgInfo) {
        return getMessageContentImpl(msgInfo);
    }
}
