package us.zoom.sdk;

import java.util.List;

/**
 * Information about the current session and operations on it.
 */
public interface ZoomVideoSDKSession {


    /**
     * To get my user object.
     *
     * @return
     */
    ZoomVideoSDKUser getMySelf();

    /**
     * To get session host name.
     *
     * @return
     */
    String getSessionHostName();


    /**
     * To get session host user.
     * Maybe later could get the Sessionhost user if the sessionhost has not joined when calling this function.
     *
     * @return
     */
    ZoomVideoSDKUser getSessionHost();

    /**
     * To get remote user list.
     *
     * @return
     */
    List<ZoomVideoSDKUser> getRemoteUsers();


    /**
     * To get session name.
     * @return
     */
    String getSessionName();

    /**
     * To get session ID.
     * @return
     */
    String getSessionID();


    /**
     * To get session number.
     * @return
     */
    long getSessionNumber();

    /**
     * To get session password.
     * @return
     */
    String getSessionPassword();

    /**
     * To get session phone passcode.
     * @return
     */
    String getSessionPhonePasscode();

    /**
     * To get whether the session supports file transfer.
     * @return
     */
    boolean isFileTransferEnable();


    /**
     * Obtain the value of the maximum file size.
     * @return
     */
    long getMaxTransferFileSize();


    /**
     * To obtain the supported file type of the session.
     * @return
     */
    String getTransferFileTypeWhiteList();

    /**
     * Transfers the file at the given path.
     * @param filePath
     * @return
     */
    int transferFile(String filePath);



    /**
     * To get the session shareStatistic information.
     * @return
     */
    ZoomVideoSDKSessionASVStatisticInfo getSessionShareStatisticInfo();


    /**
     * To get the session videoStatistic information.
     * @return
     */
    ZoomVideoSDKSessionASVStatisticInfo getSessionVideoStatisticInfo();


    /**
     * To get the session audioStatistic information.
     * @return
     */
    ZoomVideoSDKSessionAudioStatisticInfo getSessionAudioStatisticInfo();
}
