/*
 * Bridges native video-source callbacks to an app's ZoomVideoSDKVideoSource. The constructor
 * creates a native counterpart whose handle getNativeHandle exposes. The on* methods turn native
 * capability items into SDK capability objects before forwarding them, and each callback does
 * nothing when the source is null.
 */
package us.zoom.internal;

import java.util.ArrayList;
import java.util.List;

import us.zoom.sdk.ZoomVideoSDKVideoCapability;
import us.zoom.sdk.ZoomVideoSDKVideoSource;

public class ZoomVideoSDKVideoSourceJNI {

  private ZoomVideoSDKVideoSource videoSource;

  private long nativeHandle = 0;

  private native long createVideoSourceImpl();

  public static native void release(long nativeHandle);

  public ZoomVideoSDKVideoSourceJNI(ZoomVideoSDKVideoSource source) {
    this.videoSource = source;
    // The native object is created once here, and the static release(long) takes the handle that
    // getNativeHandle returns.
    this.nativeHandle = createVideoSourceImpl();
  }

  public long getNativeHandle() {
    return nativeHandle;
  }

  public void onInitialize(
      long senderHandler, List<VideoCapabilityItem> capabilityItems, VideoCapabilityItem current) {
    if (videoSource != null) {
      ArrayList<ZoomVideoSDKVideoCapability> capabilityList = new ArrayList<>();
      // A null capability list becomes an empty list and a null current item stays null, so the
      // source always receives a non-null list.
      if (capabilityItems != null) {
        for (VideoCapabilityItem videoDataCapability : capabilityItems) {
          capabilityList.add(new ZoomVideoSDKVideoCapabilityImpl(videoDataCapability));
        }
      }

      ZoomVideoSDKVideoCapabilityImpl currentInfo =
          current == null ? null : new ZoomVideoSDKVideoCapabilityImpl(current);

      // A new sender wrapper is built around the native sender handle on each initialization, and
      // the source sends its frames through it.
      ZoomVideoSDKVideoSenderImpl sender = new ZoomVideoSDKVideoSenderImpl(senderHandler);
      videoSource.onInitialize(sender, capabilityList, currentInfo);
    }
  }

  public void onStartSend() {
    if (videoSource != null) {
      videoSource.onStartSend();
    }
  }

  public void onStopSend() {
    if (videoSource != null) {
      videoSource.onStopSend();
    }
  }

  public void onPropertyChange(List<VideoCapabilityItem> capabilityItems, VideoCapabilityItem format) {
    if(videoSource != null) {
      ArrayList<ZoomVideoSDKVideoCapability> capabilityList = new ArrayList<>();
      if (capabilityItems != null) {
        for (VideoCapabilityItem videoDataCapability : capabilityItems) {
          capabilityList.add(new ZoomVideoSDKVideoCapabilityImpl(videoDataCapability));
        }
      }
      // Follows the same conversion as onInitialize: a null list becomes an empty list and a null
      // format stays null.
      ZoomVideoSDKVideoCapabilityImpl fmItem = format==null?null:new ZoomVideoSDKVideoCapabilityImpl(format);
      videoSource.onPropertyChange(capabilityList, fmItem);
    }
  }

  public void onUninitialized() {
    if(videoSource != null) {
      videoSource.onUninitialized();
    }
  }

}
