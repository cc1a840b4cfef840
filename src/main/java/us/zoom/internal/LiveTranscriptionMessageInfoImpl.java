/*
 * Holds one live-transcription message built from constructor values, returned by plain getters.
 * Only the message type is converted, on every call, through
 * mappingLiveTranscriptionOperationType, so an out-of-range code yields the None operation type.
 */
package us.zoom.internal;

import us.zoom.sdk.ZoomVideoSDKLiveTranscriptionHelper;

public class LiveTranscriptionMessageInfoImpl implements ZoomVideoSDKLiveTranscriptionHelper.ILiveTranscriptionMessageInfo
{
    private String msgID;
    private String speakerID;
    private String speakerName;
    private String msgContent;
    private long timeStamp;
    /**
     * Raw operation code stored as given; it is turned into an enum constant only when
     * getMessageType is called.
     */
    private int msgType;

    public LiveTranscriptionMessageInfoImpl(String msgID, String speakerID, String speakerName, String msgContent, long timeStamp, int msgType) {
        this.msgID = msgID;
        this.speakerID = speakerID;
        this.speakerName = speakerName;
        this.msgContent = msgContent;
        this.timeStamp = timeStamp;
        this.msgType = msgType;
    }

    @Override
    public String getMessageContent() {
        return msgContent;
    }

    @Override
    public String getMessageID() {
        return msgID;
    }

    @Override
    public ZoomVideoSDKLiveTranscriptionHelper.ZoomVideoSDKLiveTranscriptionOperationType getMessageType() {
        return JNIMappingHelper.mappingLiveTranscriptionOperationType(msgType);
    }

    @Override
    public String getSpeakerID() {
        return speakerID;
    }

    @Override
    public String getSpeakerName() {
        return speakerName;
    }

    @Override
    public long getTimeStamp() {
        return timeStamp;
    }
}
