/*
 * Implements the session API as pure forwarding: every method fetches the current session info
 * from IZoomVideoSDK.getSessionInfo and passes it to a static IZoomVideoSDKSession call, so each
 * result reflects whatever session is current at call time. User handles returned by native code
 * are mapped to user objects through JNIMappingHelper. The statistics calls fill a fresh JNIOutPut
 * holder whose fields are copied into new statistics objects.
 */
package us.zoom.internal;

import java.util.ArrayList;
import java.util.List;

import us.zoom.sdk.ZoomVideoSDKSession;
import us.zoom.sdk.ZoomVideoSDKSessionASVStatisticInfo;
import us.zoom.sdk.ZoomVideoSDKSessionAudioStatisticInfo;
import us.zoom.sdk.ZoomVideoSDKUser;

public class ZoomVideoSDKSessionImpl implements ZoomVideoSDKSession {
    private static final String TAG = "ZoomVideoSDKSessionImpl";

    @Override
    public List<ZoomVideoSDKUser> getRemoteUsers() {
        // The native call returns a list of user handles; both null and empty yield an empty list
        // rather than null.
        List<Long> userList = IZoomVideoSDKSession.getRemoteUsers(IZoomVideoSDK.getSessionInfo());
        List<ZoomVideoSDKUser> remoteUsers = new ArrayList<ZoomVideoSDKUser>();
        if(userList != null && !userList.isEmpty()) {
            for(Long user : userList) {
                // One entry is added per handle, in the order the native list gives.
                remoteUsers.add(JNIMappingHelper.getUserByHandle(user));
            }
        }
        return remoteUsers;
    }

    @Override
    public ZoomVideoSDKSessionAudioStatisticInfo getSessionAudioStatisticInfo() {
        // A fresh output holder is filled by the native call; if either of its audio_send_info or
        // audio_recv_info fields is null, the statistics constructor reports that side as zeros.
        JNIOutPut output = new JNIOutPut();
        IZoomVideoSDKSession.getSessionAudioStatisticInfo(IZoomVideoSDK.getSessionInfo(), output);
        return new ZoomVideoSDKSessionAudioStatisticInfoImpl(output.audio_send_info, output.audio_recv_info);
    }


    @Override
    public ZoomVideoSDKUser getSessionHost() {
        return JNIMappingHelper.getUserByHandle(IZoomVideoSDKSession.getSessionHost(IZoomVideoSDK.getSessionInfo()));
    }

    @Override
    public String getSessionHostName() {
        return IZoomVideoSDKSession.getSessionHostName(IZoomVideoSDK.getSessionInfo());
    }

    @Override
    public String getSessionID() {
        return IZoomVideoSDKSession.getSessionID(IZoomVideoSDK.getSessionInfo());
    }

    @Override
    public String getSessionName() {
        return IZoomVideoSDKSession.getSessionName(IZoomVideoSDK.getSessionInfo());
    }

    @Override
    public long getSessionNumber() {
        return IZoomVideoSDKSession.getSessionNumber(IZoomVideoSDK.getSessionInfo());
    }

    @Override
    public String getSessionPassword() {
        return IZoomVideoSDKSession.getSessionPassword(IZoomVideoSDK.getSessionInfo());
    }

    @Override
    public String getSessionPhonePasscode() {
        return IZoomVideoSDKSession.getSessionPhonePasscode(IZoomVideoSDK.getSessionInfo());
    }

    @Override
    public ZoomVideoSDKSessionASVStatisticInfo getSessionShareStatisticInfo() {
        // Share and video statistics both read the holder's send_info and recv_info fields into
        // the same statistics type.
        JNIOutPut output = new JNIOutPut();
        IZoomVideoSDKSession.getSessionShareStatisticInfo(IZoomVideoSDK.getSessionInfo(), output);
        return new ZoomVideoSDKSessionASVStatisticInfoImpl(output.send_info, output.recv_info);
    }

    @Override
    public ZoomVideoSDKSessionASVStatisticInfo getSessionVideoStatisticInfo() {
        JNIOutPut output = new JNIOutPut();
        IZoomVideoSDKSession.getSessionVideoStatisticInfo(IZoomVideoSDK.getSessionInfo(), output);
        return new ZoomVideoSDKSessionASVStatisticInfoImpl(output.send_info, output.recv_info);
    }

    @Override
    public int transferFile(String path) {
        // The path goes to native code unchanged, and the int result is returned as is.
        return IZoomVideoSDKSession.transferFile(IZoomVideoSDK.getSessionInfo(), path);
    }

    @Override
    public boolean isFileTransferEnable() {
        return IZoomVideoSDKSession.isFileTransferEnable(IZoomVideoSDK.getSessionInfo());
    }


    @Override
    public ZoomVideoSDKUser getMySelf() {
        return JNIMappingHelper.getUserByHandle(IZoomVideoSDKSession.getMyself(IZoomVideoSDK.getSessionInfo()));
    }


    @Override
    public long getMaxTransferFileSize() {
        // Returned straight from native code with no conversion.
        return IZoomVideoSDKSession.getMaxTransferFileSize(IZoomVideoSDK.getSessionInfo());
    }

    @Override
    public String getTransferFileTypeWhiteList() {
        return IZoomVideoSDKSession.getTransferFileTypeWhiteList(IZoomVideoSDK.getSessionInfo());
    }

}
