package us.zoom.sdk;

/**
 * UVC(USB Video Class) Camera Status enum
 */
public enum UVCCameraStatus {

    /**
     * user attached UVC Camera
     */
    ATTACHED,


    /**
     * user selects to enable UVC Camera in Menu List
     */
    CONNECTED,

    /**
     * user has canceled UVC Camera permission request
     */
    CANCELED,

    /**
     * user has disabled UVC Camera / UVC Camera was disconnected
     */
    DETACHED

}
