/*
 * Wraps a native sender handle and passes each external video frame to IZoomVideoSDKVideoSender,
 * encoding the format as its enum ordinal.
 */
package us.zoom.internal;

import java.nio.ByteBuffer;

import us.zoom.sdk.ExternalSourceDataFormat;
import us.zoom.sdk.ZoomVideoSDKVideoSender;

public class ZoomVideoSDKVideoSenderImpl implements ZoomVideoSDKVideoSender {

  private long nativeHandle;

  public ZoomVideoSDKVideoSenderImpl(long nativeHandle) {
    this.nativeHandle = nativeHandle;
  }

  @Override
  public void sendVideoFrame(
      ByteBuffer byteBuffer, int len, int width, int height, int rotation,
       ExternalSourceDataFormat format) {
    // A null format throws NullPointerException here, because ordinal() is called on it.
    IZoomVideoSDKVideoSender.sendVideoFrame(nativeHandle, byteBuffer, len, width, height, rotation,
       format.ordinal());
  }
}
