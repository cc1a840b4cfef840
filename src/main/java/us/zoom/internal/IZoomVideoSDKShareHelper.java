/*
 * Wraps a native share helper handle. It starts, pauses, resumes and stops sharing, and toggles
 * lock, multi-share, device audio and viewer annotation. It also creates and destroys annotation
 * helpers and answers boolean state queries. Every public method forwards its arguments unchanged
 * to a private native method and returns the native result, and the class keeps no fields.
 * Commands return int codes, while queries return booleans.
 */
package us.zoom.internal;

public class IZoomVideoSDKShareHelper {
    /**
     * The long returned here is the value that destroyAnnotationHelper later takes back, paired
     * with the same share helper handle.
     */
    private native static long createAnnotationHelperImpl(long shareHelper, long parentCanvas);

    private native static int destroyAnnotationHelperImpl(long shareHelper, long annotationHelper);

    /**
     * The flag is forwarded unchanged, and isViewerAnnotationDisabled is the matching boolean
     * query.
     */
    private native static int disableViewerAnnotationImpl(long shareHelper, boolean disable);

    private native static int enableMultiShareImpl(long shareHelper, boolean enable);

    private native static int enablePlaySharingAudioRawdataImpl(long shareHelper, boolean enablePlaySharingAudio);

    /**
     * Both audio toggles take an on/off boolean and return an int code, unlike the boolean
     * is-queries below.
     */
    private native static int enableShareDeviceAudioImpl(long shareHelper, boolean on);

    private native static boolean isAnnotationFeatureSupportImpl(long shareHelper);

    private native static boolean isMultiShareEnabledImpl(long shareHelper);

    private native static boolean isOtherSharingImpl(long shareHelper);

    /**
     * isScreenSharingOut and isSharingOut are separate native queries, and the wrapper does not
     * combine them.
     */
    private native static boolean isScreenSharingOutImpl(long shareHelper);

    private native static boolean isShareDeviceAudioEnabledImpl(long shareHelper);

    private native static boolean isShareLockedImpl(long shareHelper);

    private native static boolean isSharingOutImpl(long shareHelper);

    private native static boolean isViewerAnnotationDisabledImpl(long shareHelper);

    /**
     * One boolean serves both directions: true locks and false unlocks. isShareLocked is the
     * matching query.
     */
    private native static int lockShareImpl(long shareHelper, boolean lock);

    private native static int pauseShareImpl(long shareHelper);

    private native static int resumeShareImpl(long shareHelper);

    /**
     * window is an untyped Object passed straight to native code along with a renderer handle.
     * Java does no type check, so a wrong kind of object is caught, if at all, natively.
     */
    private native static int startShareViewImpl(long shareHelper, long renderer, Object window);

    /**
     * The external source and its setting are both long handles, and muteMouse is forwarded as
     * given.
     */
    private native static int startSharingExternalSourceImpl(long shareHelper, long shareSource, long shareSetting, boolean muteMouse);

    private native static int stopShareImpl(long shareHelper);

    public static long createAnnotationHelper(long shareHelper, long parentCanvas) {
        return createAnnotationHelperImpl(shareHelper, parentCanvas);
    }

    public static int destroyAnnotationHelper(long shareHelper, long annotationHelper) {
        return destroyAnnotationHelperImpl(shareHelper, annotationHelper);
    }

    public static int disableViewerAnnotation(long shareHelper, boolean disable) {
        return disableViewerAnnotationImpl(shareHelper, disable);
    }

    public static int enableMultiShare(long shareHelper, boolean enable) {
        return enableMultiShareImpl(shareHelper, enable);
    }

    public static int enablePlaySharingAudioRawdata(long shareHelper, boolean enablePlaySharingAudio) {
        return enablePlaySharingAudioRawdataImpl(shareHelper, enablePlaySharingAudio);
    }

    public static int enableShareDeviceAudio(long shareHelper, boolean on) {
        return enableShareDeviceAudioImpl(shareHelper, on);
    }

    public static boolean isAnnotationFeatureSupport(long shareHelper) {
        return isAnnotationFeatureSupportImpl(shareHelper);
    }

    public static boolean isMultiShareEnabled(long shareHelper) {
        return isMultiShareEnabledImpl(shareHelper);
    }

    public static boolean isOtherSharing(long shareHelper) {
        return isOtherSharingImpl(shareHelper);
    }

    public static boolean isScreenSharingOut(long shareHelper) {
        return isScreenSharingOutImpl(shareHelper);
    }

    public static boolean isShareDeviceAudioEnabled(long shareHelper) {
        return isShareDeviceAudioEnabledImpl(shareHelper);
    }

    public static boolean isShareLocked(long shareHelper) {
        return isShareLockedImpl(shareHelper);
    }

    public static boolean isSharingOut(long shareHelper) {
        return isSharingOutImpl(shareHelper);
    }

    public static boolean isViewerAnnotationDisabled(long shareHelper) {
        return isViewerAnnotationDisabledImpl(shareHelper);
    }

    public static int lockShare(long shareHelper, boolean lock) {
        return lockShareImpl(shareHelper, lock);
    }

    public static int pauseShare(long shareHelper) {
        return pauseShareImpl(shareHelper);
    }

    public static int resumeShare(long shareHelper) {
        return resumeShareImpl(shareHelper);
    }

    public static int startShareView(long shareHelper, long renderer, Object window) {
        return startShareViewImpl(shareHelper, renderer, window);
    }

    public static int startSharingExternalSource(long shareHelper, long shareSource, long shareSetting, boolean muteMouse) {
        return startSharingExternalSourceImpl(shareHelper, shareSource, shareSetting, muteMouse);
    }

    public static int stopShare(long shareHelper) {
        return stopShareImpl(shareHelper);
    }
}
