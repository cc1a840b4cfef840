/*
 * Answers a session password prompt by handle, either supplying a password string or leaving the
 * session, and returns each native call's int result.
 */
package us.zoom.internal;

public class IZoomVideoSDKPasswordHandler {
    public static int inputSessionPassword(long handle,String password) {
        return inputSessionPasswordImpl(handle,password);
    }
    public static int leaveSessionIgnorePassword(long handle) {
        return leaveSessionIgnorePasswordImpl(handle);
    }

    private static native int inputSessionPasswordImpl(long handle,String password);
    private static native int leaveSessionIgnorePasswordImpl(long handle);
}
