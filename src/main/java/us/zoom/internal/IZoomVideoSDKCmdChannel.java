/*
 * Sends a command string to the receiver named by a user handle through the channel handle,
 * returning the native int.
 */
package us.zoom.internal;

public class IZoomVideoSDKCmdChannel {
    public static int sendCommand(long handle,long receiverHandle, String command) {
        return sendCommandImpl(handle,receiverHandle,command);
    }
    private static native int sendCommandImpl(long handle,long receiverHandle, String command);
}
