/*
 * Maps the public chat API onto static native calls. Each method fetches the native chat helper
 * from IZoomVideoSDK, passes strings, handles and enum ordinals through, and returns the native
 * answer. Privilege values go out as ordinals and come back through
 * JNIMappingHelper.mappingChatPrivilegeType.
 */
package us.zoom.internal;

import us.zoom.sdk.ZoomVideoSDKChatHelper;
import us.zoom.sdk.ZoomVideoSDKChatPrivilegeType;
import us.zoom.sdk.ZoomVideoSDKUser;

public class ZoomVideoSDKChatHelperImpl implements ZoomVideoSDKChatHelper {
    private static final String TAG = "ZoomVideoSDKChatHelperImpl";

    @Override
    public boolean canChatMessageBeDeleted(String sMessageID) {
        return IZoomVideoSDKChatHelper.canChatMessageBeDeleted(IZoomVideoSDK.getChatHelper(), sMessageID);
    }

    @Override
    public int changeChatPrivilege(ZoomVideoSDKChatPrivilegeType privilegeType) {
        // A null privilegeType throws before any native call is made, and the enum's order defines
        // the number sent.
        return IZoomVideoSDKChatHelper.changeChatPrivilege(IZoomVideoSDK.getChatHelper(), privilegeType.ordinal());
    }

    @Override
    public int deleteChatMessage(String sMessageID) {
        return IZoomVideoSDKChatHelper.deleteChatMessage(IZoomVideoSDK.getChatHelper(), sMessageID);
    }

    @Override
    public ZoomVideoSDKChatPrivilegeType getChatPrivilege() {
        return JNIMappingHelper.mappingChatPrivilegeType(IZoomVideoSDKChatHelper.getChatPrivilege(IZoomVideoSDK
                .getChatHelper()));
    }

    @Override
    public boolean isChatDisabled() {
        return IZoomVideoSDKChatHelper.isChatDisabled(IZoomVideoSDK.getChatHelper());
    }

    @Override
    public boolean isPrivateChatDisabled() {
        return IZoomVideoSDKChatHelper.isPrivateChatDisabled(IZoomVideoSDK.getChatHelper());
    }

    @Override
    public int sendChatToAll(String sContent) {
        return IZoomVideoSDKChatHelper.sendChatToAll(IZoomVideoSDK.getChatHelper(), sContent);
    }

    @Override
    public int sendChatToUser(ZoomVideoSDKUser user, String sContent) {
        // The user must be a ZoomVideoSDKUserImpl so its native handle can be read; any other
        // implementation throws ClassCastException, and a null user throws NullPointerException.
        return IZoomVideoSDKChatHelper.sendChatToUser(IZoomVideoSDK.getChatHelper(), ((ZoomVideoSDKUserImpl)user).getNativeHandle(),
                sContent);
    }
}
