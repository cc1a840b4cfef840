/*
 * Reads the fields of one chat message from its native handle. Sender and receiver come back as
 * long user handles, content and message id as strings, and the timestamp as a long, while two
 * booleans say whether it went to all and whether it was sent by this side. Nothing is cached in
 * Java, so each call goes to the native method again.
 */
package us.zoom.internal;

public class IZoomVideoSDKChatMessage {
    public static long getSendUser(long handle) {
        return getSendUserImpl(handle);
    }
    public static long getReceiveUser(long handle) {
        return getReceiveUserImpl(handle);
    }
    public static String getContent(long handle) {
        return getContentImpl(handle);
    }
    public static String getMessageID(long handle) {
        return getMessageIDImpl(handle);
    }
    public static boolean isChatToAll(long handle) {
        return isChatToAllImpl(handle);
    }
    public static boolean isSelfSend(long handle) {
        return isSelfSendImpl(handle);
    }
    public static long getTimeStamp(long handle) {
        return getTimeStampImpl(handle);
    }
    private static native long getSendUserImpl(long handle);
    private static native long getReceiveUserImpl(long handle);
    private static native String getContentImpl(long handle);
    private static native String getMessageIDImpl(long handle);
    private static native boolean isChatToAllImpl(long handle);
    private static native boolean isSelfSendImpl(long handle);
    private static native long getTimeStampImpl(long handle);
}
