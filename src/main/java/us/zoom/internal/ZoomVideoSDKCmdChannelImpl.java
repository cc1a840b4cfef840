/*
 * Sends a text command through the native command channel, either to one user or, when the user is
 * null, with user handle 0.
 */
package us.zoom.internal;

import android.text.TextUtils;

import us.zoom.sdk.ZoomVideoSDKCmdChannel;
import us.zoom.sdk.ZoomVideoSDKUser;

public class ZoomVideoSDKCmdChannelImpl implements ZoomVideoSDKCmdChannel {
    @Override
    public int sendCommand(ZoomVideoSDKUser user, String strCmd) {
        // A null or empty command returns 7 without reaching native code.
        if (TextUtils.isEmpty(strCmd)) {
            return 7;
        }

        long userHandle = 0;
        if (user != null) {
            userHandle = ((ZoomVideoSDKUserImpl)user).getNativeHandle();
        }

        return IZoomVideoSDKCmdChannel.sendCommand(IZoomVideoSDK.getCmdChannel(), userHandle, strCmd);
    }
}
