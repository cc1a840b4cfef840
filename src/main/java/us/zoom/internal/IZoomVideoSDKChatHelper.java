/*
 * Static wrappers for chat on a helper handle: sending to everyone or to one user handle, reading
 * whether chat or private chat is disabled, changing and reading the chat privilege as an int, and
 * deleting messages by id. Each call goes straight to a private native method.
 */
package us.zoom.internal;

public class IZoomVideoSDKChatHelper {
    public static int sendChatToAll(long handle, String content) {
        return sendChatToAllImpl(handle,content);
    }
    public static int sendChatToUser(long handle,long userHandle, String content) {
        return sendChatToUserImpl(handle,userHandle,content);
    }
    public static boolean isChatDisabled(long handle) {
        return isChatDisabledImpl(handle);
    }
    public static boolean isPrivateChatDisabled(long handle) {
        return isPrivateChatDisabledImpl(handle);
    }
    /**
     * The privilege is a raw int, and no range or value check happens before the native call;
     * getChatPrivilege returns it in the same int form.
     */
    public static int changeChatPrivilege(long handle, int  privilege) {
        return changeChatPrivilegeImpl(handle, privilege);
    }
    public static int getChatPrivilege(long handle) {
        return getChatPrivilegeImpl(handle);
    }
    public static int deleteChatMessage(long handle, String messageId) {
        return deleteChatMessageImpl(handle, messageId);
    }
    public static boolean canChatMessageBeDeleted(long handle, String messageId) {
        return canChatMessageBeDeletedImpl(handle, messageId);
    }
    private static native int sendChatToAllImpl(long handle,String content);
    private static native int sendChatToUserImpl(long handle,long userHandle,String content);
    private static native boolean isChatDisabledImpl(long handle);
    private static native boolean isPrivateChatDisabledImpl(long handle);
    private static native int changeChatPrivilegeImpl(long handle, int privilege);
    private static native int getChatPrivilegeImpl(long handle);
    private static native int deleteChatMessageImpl(long handle,String messageId);
    private static native boolean canChatMessageBeDeletedImpl(long handle,String messageId);
}
