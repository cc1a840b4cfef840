package us.zoom.sdk;

import java.util.List;

/**
 * Objects of this type arrive in ZoomVideoSDKDelegate callbacks and from ZoomVideoSDKSession
 * getters.
 */
public interface ZoomVideoSDKUser {

    /**
     * To get session user ID, and each user in the session will have an ID assigned by the Zoom video server.
     *
     * @return
     */
    String getUserID();

    /**
     * Get session user GUID.
     * @return
     */
    String getUserGUID();

    /**
     * To get the user name.
     *
     * @return
     */
    String getUserName();


    /**
     * To get the custom identity.
     * @return
     */
    String getCustomIdentity();


    /**
     * Check if the current user is the host.
     *
     * @return
     */
    boolean isHost();


    /**
     * Check if the current user is the manager.
     *
     * @return
     */
    boolean isManager();


    /**
     * Get the user audio status object.
     *
     * @return the user audio status object {@link ZoomVideoSDKAudioStatus}.
     */
    ZoomVideoSDKAudioStatus getAudioStatus();

    /**
     * get user's share stream object
     */
    ZoomVideoSDKVideoCanvas getShareCanvas();

    /**
     * get user's video stream object
     */
    ZoomVideoSDKVideoCanvas getVideoCanvas();

    /**
     * get user's share rawdata pipe
     */
    ZoomVideoSDKRawDataPipe getSharePipe();


    /**
     * get user's video rawdata pipe
     */
    ZoomVideoSDKRawDataPipe getVideoPipe();

    /**
     * get user's camera rawdata pipe list
     *
     * @return
     */
    List<ZoomVideoSDKRawDataPipe> getMultiCameraStreamList();

    /**
     * get user's camera video stream object list
     */

    List<ZoomVideoSDKVideoCanvas> getMultiCameraCanvasList();

    ZoomVideoSDKRemoteCameraControlHelper getRemoteCameraControlHelper();


    /**
     * Transfers the file at the given path to this user.
     *
     * @param filePath
     * @return
     */
    int transferFile(String filePath);




    /**
     * Get the Share stream statistics data.
     *
     * @return statistic info refer to {@link ZoomVideoSDKShareStatisticInfo}
     */
    ZoomVideoSDKShareStatisticInfo getShareStatisticInfo();


    /**
     * Get the video stream statistics data.
     *
     * @return video stream statistic data refer to {@link ZoomVideoSDKVideoStatisticInfo}
     */
    ZoomVideoSDKVideoStatisticInfo getVideoStatisticInfo();


    /**
     * To check if the current user is focused.
     *
     * @return
     */
    boolean isVideoSpotLighted();


    /**
     * whether the user's incoming volume can be set
     */
    boolean canSetUserVolume(boolean isShareAudio);

    /**
     * isShareAudio chooses between the user's share audio and ordinary audio; use the same flag as
     * for canSetUserVolume.
     */
    float getUserVolume(boolean isShareAudio);

    /**
     * Check canSetUserVolume with the same flag first; the boolean result reports whether the
     * volume was set.
     */
    boolean setUserVolume(float value, boolean isShareAudio);

    /**
     * Per-user consent flag; ZoomVideoSDKDelegate.onUserRecordingConsent reports the user
     * concerned.
     */
    boolean hasIndividualRecordingConsent();

}
