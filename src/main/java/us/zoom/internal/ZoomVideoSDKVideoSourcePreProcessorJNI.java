/*
 * Bridges native pre-processing callbacks to an app's ZoomVideoSDKVideoSourcePreProcessor. It
 * creates its native counterpart at construction and wraps each frame's fields in a
 * ZoomVideoSDKPreProcessRawDataImpl.
 */
package us.zoom.internal;

import us.zoom.sdk.ZoomVideoSDKVideoSourcePreProcessor;

public class ZoomVideoSDKVideoSourcePreProcessorJNI {

  private ZoomVideoSDKVideoSourcePreProcessor preProcessor;

  private long nativeHandle;

  private native long createPreProcessorDelegateImpl();

  public static native void release(long nativeHandle);

  public ZoomVideoSDKVideoSourcePreProcessorJNI(ZoomVideoSDKVideoSourcePreProcessor preProcessor) {
    this.preProcessor = preProcessor;
    this.nativeHandle = createPreProcessorDelegateImpl();
  }

  public long getNativeHandle() {
    return nativeHandle;
  }

  public void onPreProcessRawData(
      int width,
      int height,
      int format,
      int imageData,
      int dataLength,
      int rotation,
      boolean vertFlip,
      long deviceHandler) {
    if (preProcessor != null) {
      // A new raw-data object is built for each frame and handed to the pre-processor. With no
      // pre-processor, the frame is ignored.
      ZoomVideoSDKPreProcessRawDataImpl rawData =
          new ZoomVideoSDKPreProcessRawDataImpl(vertFlip, width, height, format, imageData, dataLength, rotation, deviceHandler);
      preProcessor.onPreProcessRawData(rawData);
    }
  }
}
