/*
 * Static getters for a native virtual-background item handle. File path, name, type code and
 * whether the item can be deleted each come from one native call with the handle. Results are
 * returned unchanged and are not cached in Java.
 */
package us.zoom.internal;

public class IVirtualBackgroundItem {
    private static native boolean canVirtualBackgroundBeDeletedImpl(long vbackgroundItem);

    private static native String getImageFilePathImpl(long vbackgroundItem);

    private static native String getImageNameImpl(long vbackgroundItem);

    private static native int getTypeImpl(long vbackgroundItem);

    public static String getImageFilePath(long vbackgroundItem) {
        return getImageFilePathImpl(vbackgroundItem);
    }

    public static String getImageName(long vbackgroundItem) {
        return getImageNameImpl(vbackgroundItem);
    }

    public static int getType(long vbackgroundItem) {
        return getTypeImpl(vbackgroundItem);
    }

    public static boolean canVirtualBackgroundBeDeleted(long vbackgroundItem) {
        return canVirtualBackgroundBeDeletedImpl(vbackgroundItem);
    }
}
