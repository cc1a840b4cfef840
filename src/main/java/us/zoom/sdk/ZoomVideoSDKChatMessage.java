/*
 * Value object for one chat message: every field is set once in the constructor and only read back
 * through getters, with no setters.
 */
package us.zoom.sdk;

public class ZoomVideoSDKChatMessage {

    private boolean chatToAll;
    private boolean selfSend;
    private String messageId;
    private String content;
    private ZoomVideoSDKUser senderUser;
    private ZoomVideoSDKUser receiverUser;
    private long timeStamp;

    /**
     * Argument order differs from field order: content follows receiverUser, timeStamp comes next,
     * and the flags chatToAll then selfSend come last, so positional calls must match this list.
     */
    public ZoomVideoSDKChatMessage(String messageId, ZoomVideoSDKUser senderUser, ZoomVideoSDKUser receiverUser, String content, long timeStamp, boolean chatToAll, boolean selfSend) {
        this.messageId = messageId;
        this.senderUser = senderUser;
        this.receiverUser = receiverUser;
        this.content = content;
        this.timeStamp = timeStamp;
        this.chatToAll = chatToAll;
        this.selfSend = selfSend;
    }

    public boolean isChatToAll() {
        return this.chatToAll;
    }

    public String getContent() {
        return this.content;
    }

    public boolean isSelfSend() {
        return this.selfSend;
    }

    public String getMessageId() {
        return this.messageId;
    }

    public ZoomVideoSDKUser getReceiverUser() {
        return this.receiverUser;
    }

    public ZoomVideoSDKUser getSenderUser() {
        return this.senderUser;
    }

    public long getTimeStamp() {
        return this.timeStamp;
    }

}
