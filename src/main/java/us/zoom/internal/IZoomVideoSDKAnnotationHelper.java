/*
 * Static wrappers for an annotation session identified by a long handle: each call forwards to a
 * private native method and returns its result, an int for actions, setters and getters and a
 * boolean for the sender check.
 */
package us.zoom.internal;

public class IZoomVideoSDKAnnotationHelper {
    public static boolean isSenderDisableAnnotation(long handle) {
        return isSenderDisableAnnotationImpl(handle);
    }
    public static int startAnnotation(long handle) {
        return startAnnotationImpl(handle);
    }
    public static int stopAnnotation(long handle) {
        return stopAnnotationImpl(handle);
    }
    /**
     * clearType is forwarded as a raw int, and its values are not checked here.
     */
    public static int clear(long handle,int clearType) {
        return clearImpl(handle,clearType);
    }
    public static int undo(long handle) {
        return undoImpl(handle);
    }
    public static int redo(long handle) {
        return redoImpl(handle);
    }
    public static int setToolType(long handle,int toolType) {
        return setToolTypeImpl(handle, toolType);
    }
    /**
     * The tool type is not the return value: a JNIOutPut is passed through to the native call, and
     * the int that call returns is handed back as is. getToolWidth and getToolColor follow the
     * same pattern.
     */
    public static int getToolType(long handle, JNIOutPut out) {
        return getToolTypeImpl(handle, out);
    }
    /**
     * Width and color travel as long, while the tool type is an int.
     */
    public static int setToolWidth(long handle,long width) {
        return setToolWidthImpl(handle,width);
    }
    public static int getToolWidth(long handle, JNIOutPut out) {
        return getToolWidthImpl(handle, out);
    }
    public static int setToolColor(long handle,long color) {
        return setToolColorImpl(handle, color);
    }
    public static int getToolColor(long handle, JNIOutPut out) {
        return getToolColorImpl(handle, out);
    }
    private static native boolean isSenderDisableAnnotationImpl(long handle);
    private static native int startAnnotationImpl(long handle);
    private static native int stopAnnotationImpl(long handle);
    private static native int clearImpl(long handle,int clearType);
    private static native int undoImpl(long handle);
    private static native int redoImpl(long handle);
    private static native int setToolTypeImpl(long handle, int toolType);
    private static native int getToolTypeImpl(long handle, JNIOutPut out);
    private static native int setToolWidthImpl(long handle, long width);
    private static native int getToolWidthImpl(long handle, JNIOutPut out);
    private static native int setToolColorImpl(long handle, long color);
    private static native int getToolColorImpl(long handle, JNIOutPut out);
}
