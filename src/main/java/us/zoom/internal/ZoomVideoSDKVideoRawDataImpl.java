/*
 * Holds one video frame received from native code: the Y, U, V and optional alpha planes as
 * ByteBuffers, their native handles, and the frame size, rotation and format. The constructor sets
 * every field, and only nativeHandle changes afterwards. The array getters copy a plane into a new
 * byte array. addRef, canAddRef and releaseRef forward reference counting on the native frame to
 * YUVRawDataI420 until the count drops to zero.
 */
package us.zoom.internal;

import java.nio.Buffer;
import java.nio.ByteBuffer;

import us.zoom.sdk.ZoomVideoSDKVideoRawData;

public class ZoomVideoSDKVideoRawDataImpl implements ZoomVideoSDKVideoRawData {

  private ByteBuffer yBuffer;
  private ByteBuffer uBuffer;
  private ByteBuffer vBuffer;
  private ByteBuffer alphaBuffer;

  private boolean isLimited;
  private int streamWidth;
  private int streamHeight;
  private int rotation;
  private int format;

  /**
   * Native frame handle used for reference counting. A value of 0 marks the frame as released,
   * after which addRef and releaseRef do nothing and canAddRef returns false.
   */
  private long nativeHandle;
  private long nativeYHandle;
  private long nativeUHandle;
  private long nativeVHandle;
  private long nativeAlphaHandle;

  public ZoomVideoSDKVideoRawDataImpl(
      ByteBuffer yBuf,
      ByteBuffer uBuf,
      ByteBuffer vBuf,
      ByteBuffer alphaBuf,
      boolean isLimited,
      int streamWidth,
      int streamHeight,
      int rotation,
      int format,
      long nativeHandle,
      long nativeYHandle,
      long nativeUHandle,
      long nativeVHandle,
      long nativeAlphaHandle) {
    this.yBuffer = yBuf;
    this.uBuffer = uBuf;
    this.vBuffer = vBuf;
    this.alphaBuffer = alphaBuf;
    this.isLimited = isLimited;
    this.streamWidth = streamWidth;
    this.streamHeight = streamHeight;
    this.rotation = rotation;
    this.format = format;
    this.nativeHandle = nativeHandle;
    this.nativeYHandle = nativeYHandle;
    this.nativeUHandle = nativeUHandle;
    this.nativeVHandle = nativeVHandle;
    this.nativeAlphaHandle = nativeAlphaHandle;
  }

  /**
   * Copies the whole buffer from index 0 up to its limit, then resets the position to 0 so the
   * ByteBuffer getters still see the plane from its start. A null plane yields null.
   */
  private byte[] getArrayByVBuffer(ByteBuffer buffer) {
    if (buffer == null) return null;
    ((Buffer) buffer).position(0);
    byte[] bytes = new byte[buffer.remaining()];
    buffer.get(bytes, 0, bytes.length);
    ((Buffer) buffer).position(0);
    return bytes;
  }

  @Override
  public ByteBuffer getAlphaBuffer() {
    return alphaBuffer;
  }

  @Override
  public int getFormat() {
    return format;
  }

  @Override
  public long getNativeHandle() {
    return nativeHandle;
  }

  @Override
  public long getNativeUBuffer() {
    return nativeUHandle;
  }

  @Override
  public long getNativeVBuffer() {
    return nativeVHandle;
  }

  @Override
  public long getNativeYBuffer() {
    return nativeYHandle;
  }

  @Override
  public int getRotation() {
    return rotation;
  }

  @Override
  public int getStreamHeight() {
    return streamHeight;
  }

  @Override
  public int getStreamWidth() {
    return streamWidth;
  }

  @Override
  public byte[] getUArray() {
    return getArrayByVBuffer(uBuffer);
  }

  @Override
  public byte[] getVArray() {
    return getArrayByVBuffer(vBuffer);
  }

  @Override
  public byte[] getYArray() {
    return getArrayByVBuffer(yBuffer);
  }

  @Override
  public ByteBuffer getuBuffer() {
    return uBuffer;
  }

  @Override
  public ByteBuffer getvBuffer() {
    return vBuffer;
  }

  @Override
  public ByteBuffer getyBuffer() {
    return yBuffer;
  }

  @Override
  public boolean isLimited() {
    return isLimited;
  }

  @Override
  public void addRef() {
    if (nativeHandle == 0) return;
    YUVRawDataI420.addRef(nativeHandle);
  }

  @Override
  public boolean canAddRef() {
    if (nativeHandle == 0) return false;
    return YUVRawDataI420.canAddRef(nativeHandle);
  }

  @Override
  public void releaseRef() {
    if (nativeHandle == 0) return;
    // release returns the remaining reference count. Once that is 0 or below, the handle is
    // cleared so later addRef, canAddRef and releaseRef calls return early.
    int ref = YUVRawDataI420.release(nativeHandle);
    if (ref <= 0) {
      nativeHandle = 0;
    }
  }
}
