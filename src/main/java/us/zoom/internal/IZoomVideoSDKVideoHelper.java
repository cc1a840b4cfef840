/*
 * Exposes video controls of a native library to Java as static methods: each public method passes
 * its handle and arguments unchanged to a private native counterpart and returns that result as
 * is. The class keeps no fields, so every call depends only on the long handle the caller supplies
 * and keeps valid. No argument is checked in Java, so ranges, nulls and call order are left to the
 * native side.
 */
package us.zoom.internal;

import java.util.List;

public class IZoomVideoSDKVideoHelper {
    /**
     * Private native entry points bound by the JVM; if no loaded library supplies these symbols,
     * the first call to a public wrapper throws UnsatisfiedLinkError instead of returning an error
     * code.
     */
    private static native int addVirtualBackgroundItemImpl(long helperHandle, JNIOutPut output, String filePath);

    private static native boolean canEnableAlphaChannelModeImpl(long helperHandle);

    private static native int enableAlphaChannelModeImpl(long helperHandle, boolean enable);

    private static native boolean enableOriginalAspectRatioImpl(long helperHandle, boolean enable);

    private static native List<Long> getCameraListImpl(long helperHandle);

    private static native int getNumberOfCamerasImpl(long helperHandle);

    private static native long getSelectedVirtualBackgroundItemImpl(long helperHandle);

    private static native List<Long> getSpotlightedVideoUserListImpl(long helperHandle);

    private static native List<Long> getVirtualBackgroundItemListImpl(long helperHandle);

    private static native boolean isAlphaChannelModeEnabledImpl(long helperHandle);

    private static native boolean isDeviceSupportAlphaChannelModeImpl(long helperHandle);

    private static native boolean isMyVideoMirroredImpl(long helperHandle);

    private static native boolean isOriginalAspectRatioEnabledImpl(long helperHandle);

    private static native int mirrorMyVideoImpl(long helperHandle, boolean enable);

    private static native int removeVirtualBackgroundItemImpl(long helperHandle, long itemHandle);

    private static native boolean rotateMyVideoImpl(long helperHandle, int rotation);

    private static native boolean selectCameraImpl(long helperHandle, String cameraDeviceId);

    private static native int setVideoQualityPreferenceImpl(long helperHandle, Object preference);

    private static native int setVirtualBackgroundItemImpl(long helperHandle, long itemHandle);

    private static native int spotLightVideoImpl(long helperHandle, long userHandle);

    private static native int startVideoImpl(long helperHandle);

    private static native int startVideoPreviewImpl(long helperHandle, long previewHandle, String cameraDeviceId);

    private static native int stopVideoImpl(long helperHandle);

    private static native int stopVideoPreviewImpl(long helperHandle, long previewHandle);

    private static native boolean switchCameraImpl(long helperHandle);

    private static native int unSpotLightVideoImpl(long helperHandle, long userHandle);

    private static native int unSpotlightAllVideosImpl(long helperHandle);

    /**
     * The native int status is returned directly; the Java layer neither interprets it nor turns
     * it into an exception.
     */
    public static int spotLightVideo(long helperHandle, long userHandle) {
        return spotLightVideoImpl(helperHandle, userHandle);
    }

    public static int unSpotLightVideo(long helperHandle, long userHandle) {
        return unSpotLightVideoImpl(helperHandle, userHandle);
    }

    public static int unSpotlightAllVideos(long helperHandle) {
        return unSpotlightAllVideosImpl(helperHandle);
    }

    /**
     * The List of Long comes straight from native code, and this wrapper adds no null check, so
     * whether an empty result arrives as null or as an empty list is decided natively.
     */
    public static List<Long> getSpotlightedVideoUserList(long helperHandle) {
        return getSpotlightedVideoUserListImpl(helperHandle);
    }

    /**
     * rotation is forwarded without a range check, so a value such as 45 or -90 reaches native
     * code as is; the boolean result is the only outcome reported.
     */
    public static boolean rotateMyVideo(long helperHandle, int rotation) {
        return rotateMyVideoImpl(helperHandle, rotation);
    }

    public static int startVideo(long helperHandle) {
        return startVideoImpl(helperHandle);
    }

    public static int stopVideo(long helperHandle) {
        return stopVideoImpl(helperHandle);
    }

    public static int getNumberOfCameras(long helperHandle) {
        return getNumberOfCamerasImpl(helperHandle);
    }

    /**
     * A null cameraDeviceId is not rejected here; it is passed to native code like any other
     * string.
     */
    public static boolean selectCamera(long helperHandle, String cameraDeviceId) {
        return selectCameraImpl(helperHandle, cameraDeviceId);
    }

    public static List<Long> getCameraList(long helperHandle) {
        return getCameraListImpl(helperHandle);
    }

    public static boolean switchCamera(long helperHandle) {
        return switchCameraImpl(helperHandle);
    }

    /**
     * Both previewHandle and cameraDeviceId go to native code unchecked; stopVideoPreview below
     * takes the same helperHandle and previewHandle pair without the camera id.
     */
    public static int startVideoPreview(long helperHandle, long previewHandle, String cameraDeviceId) {
        return startVideoPreviewImpl(helperHandle, previewHandle, cameraDeviceId);
    }

    public static int stopVideoPreview(long helperHandle, long previewHandle) {
        return stopVideoPreviewImpl(helperHandle, previewHandle);
    }

    public static int enableAlphaChannelMode(long helperHandle, boolean enable) {
        return enableAlphaChannelModeImpl(helperHandle, enable);
    }

    public static boolean isDeviceSupportAlphaChannelMode(long helperHandle) {
        return isDeviceSupportAlphaChannelModeImpl(helperHandle);
    }

    public static int mirrorMyVideo(long helperHandle, boolean enable) {
        return mirrorMyVideoImpl(helperHandle, enable);
    }

    /**
     * preference is typed as Object, so the compiler checks nothing here; any object, or null, is
     * handed to native code, which alone decides what it accepts.
     */
    public static int setVideoQualityPreference(long helperHandle, Object preference) {
        return setVideoQualityPreferenceImpl(helperHandle, preference);
    }

    public static boolean isMyVideoMirrored(long helperHandle) {
        return isMyVideoMirroredImpl(helperHandle);
    }

    public static boolean isAlphaChannelModeEnabled(long helperHandle) {
        return isAlphaChannelModeEnabledImpl(helperHandle);
    }

    public static boolean canEnableAlphaChannelMode(long helperHandle) {
        return canEnableAlphaChannelModeImpl(helperHandle);
    }

    public static boolean enableOriginalAspectRatio(long helperHandle, boolean enable) {
        return enableOriginalAspectRatioImpl(helperHandle, enable);
    }

    public static boolean isOriginalAspectRatioEnabled(long helperHandle) {
        return isOriginalAspectRatioEnabledImpl(helperHandle);
    }

    public static List<Long> getVirtualBackgroundItemList(long helperHandle) {
        return getVirtualBackgroundItemListImpl(helperHandle);
    }

    public static int setVirtualBackgroundItem(long helperHandle, long itemHandle) {
        return setVirtualBackgroundItemImpl(helperHandle, itemHandle);
    }

    public static long getSelectedVirtualBackgroundItem(long helperHandle) {
        return getSelectedVirtualBackgroundItemImpl(helperHandle);
    }

    /**
     * The caller's JNIOutPut object is handed to native code together with filePath, and the int
     * status is returned; filePath is not checked for null here.
     */
    public static int addVirtualBackgroundItem(long helperHandle, JNIOutPut output, String filePath) {
        return addVirtualBackgroundItemImpl(helperHandle, output, filePath);
    }

    /**
     * itemHandle is forwarded unchanged, so a handle that did not come from this helper is caught,
     * if at all, only by native code.
     */
    public static int removeVirtualBackgroundItem(long helperHandle, long itemHandle) {
        return removeVirtualBackgroundItemImpl(helperHandle, itemHandle);
    }
}
