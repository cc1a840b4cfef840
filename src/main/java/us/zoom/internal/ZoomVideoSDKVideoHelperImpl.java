/*
 * Implements the SDK video helper by forwarding most calls to static bridge methods on
 * IZoomVideoSDKVideoHelper, passing the handle from IZoomVideoSDK.getVideoHelper() each time. The
 * constructor registers a session listener on the global ZoomVideoSDK instance. That listener
 * resets the stored rotation action when the session is left and re-applies rotation when the
 * local user's video turns on. Camera selection, preview and rotation all rely on getCameraList
 * and getSelectDevice, which rebuild device objects from native camera handles on every call.
 * rotateMyVideo turns a display rotation into a quarter-turn action through
 * getActionBySurfaceRotation, and the flashlight calls go to ZMCameraMgr instead of the native
 * helper.
 */
package us.zoom.internal;

import android.content.Context;
import android.text.TextUtils;
import android.view.Surface;
import android.view.WindowManager;

import com.zipow.nydus.NydusUtil;
import com.zipow.nydus.camera.ZMCameraMgr;

import java.util.ArrayList;
import java.util.List;

import us.zoom.core.helper.ZMLog;
import us.zoom.internal.video.SDKVideoUnitMgr;
import us.zoom.internal.video.VideoSessionMgr;
import us.zoom.libtools.utils.ZmStringUtils;
import us.zoom.sdk.ZoomVideoSDK;
import us.zoom.sdk.ZoomVideoSDKCameraDevice;
import us.zoom.sdk.ZoomVideoSDKCameraFacingType;
import us.zoom.sdk.ZoomVideoSDKRawDataPipeDelegate;
import us.zoom.sdk.ZoomVideoSDKUser;
import us.zoom.sdk.ZoomVideoSDKVideoAspect;
import us.zoom.sdk.ZoomVideoSDKVideoHelper;
import us.zoom.sdk.ZoomVideoSDKVideoPreferenceSetting;
import us.zoom.sdk.ZoomVideoSDKVideoView;
import us.zoom.video_sdk.LogMessageBuilder;
import us.zoom.video_sdk.ParamFormatter;

public class ZoomVideoSDKVideoHelperImpl implements ZoomVideoSDKVideoHelper {
  private static final String TAG = "ZoomVideoSDKVideoHelperImpl";

  /**
   * Listener that keeps the rotation action held in JNIMappingHelper in step with session and
   * video events for as long as this helper is registered.
   */
  private SimpleZoomVideoSDKDelegate delegate =
      new SimpleZoomVideoSDKDelegate() {
        @Override
        public void onSessionLeave() {
          // Clears the stored rotation action to 0 so a later session does not begin with the
          // previous rotation.
          JNIMappingHelper.setRotateMyVideoAction(0);
        }

        @Override
        public void onUserVideoStatusChanged(
            ZoomVideoSDKVideoHelper helper, List<ZoomVideoSDKUser> userList) {
          // Each user in the list is checked, and the cast throws ClassCastException for any
          // ZoomVideoSDKUser that is not a ZoomVideoSDKUserImpl.
          for (ZoomVideoSDKUser user : userList) {
            if (JNIMappingHelper.isMyself((ZoomVideoSDKUserImpl) user)) {
              // checkRotate reads the current display rotation, so the video picks up whatever
              // orientation the device has at the moment it turns on.
              if (user.getVideoPipe().getVideoStatus().isOn()) {
                // re-apply rotation once my own video is on
                checkRotate();
              }
            }
          }
        }
      };

  /**
   * Each instance adds its own listener to the global ZoomVideoSDK instance, so every helper
   * created reacts to session events separately.
   */
  public ZoomVideoSDKVideoHelperImpl() {
    ZoomVideoSDK.getInstance().addListener(delegate);
  }

  @Override
  public int spotLightVideo(ZoomVideoSDKUser user) {
    // The user is cast to ZoomVideoSDKUserImpl to obtain its native handle, so a null user or
    // another implementation throws before the native call.
    return IZoomVideoSDKVideoHelper.spotLightVideo(
        IZoomVideoSDK.getVideoHelper(), ((ZoomVideoSDKUserImpl) user).getNativeHandle());
  }

  @Override
  public int unSpotLightVideo(ZoomVideoSDKUser user) {
    return IZoomVideoSDKVideoHelper.unSpotLightVideo(
        IZoomVideoSDK.getVideoHelper(), ((ZoomVideoSDKUserImpl) user).getNativeHandle());
  }

  @Override
  public int unSpotlightAllVideos() {
    return IZoomVideoSDKVideoHelper.unSpotlightAllVideos(IZoomVideoSDK.getVideoHelper());
  }

  /**
   * Enables or disables the mirror mode of my video. Mirror mode provides a mirror image of local
   * video when you see yourself on the screen.
   *
   * @param isMirrored {@code true} to enable mirror mode.<br> {@code false} to disable
   *     mirror mode.
   * @return The result code of the native video helper.
   **/
  @Override
  public int mirrorMyVideo(boolean isMirrored) {
    return IZoomVideoSDKVideoHelper.mirrorMyVideo(IZoomVideoSDK.getVideoHelper(), isMirrored);
  }

  /**
   * Determines whether the mirror mode of the video is on.
   *
   * @return {@code true} if mirror mode is on.<br> {@code false} if mirror mode is off.
   */
  @Override
  public boolean isMyVideoMirrored() {
    return IZoomVideoSDKVideoHelper.isMyVideoMirrored(IZoomVideoSDK.getVideoHelper());
  }

  /**
   * Starts sending your video.
   *
   * @return The result code of the native video helper.
   */
  @Override
  public int startVideo() {
    return IZoomVideoSDKVideoHelper.startVideo(IZoomVideoSDK.getVideoHelper());
  }

  /**
   * Stops sending your video.
   *
   * @return The result code of the native video helper.
   */
  @Override
  public int stopVideo() {
    return IZoomVideoSDKVideoHelper.stopVideo(IZoomVideoSDK.getVideoHelper());
  }


  /**
   * Switches the camera. When using multiple cameras, you can switch between the available cameras
   * to change the device which provides the video source.
   *
   * @return {@code true} on success.<br> {@code false} otherwise.
   */
  @Override
  public boolean switchCamera() {
    return IZoomVideoSDKVideoHelper.switchCamera(IZoomVideoSDK.getVideoHelper());
  }

  /**
   * Gets the number of available cameras.
   *
   * @return The number of available cameras.
   */
  @Override
  public int getNumberOfCameras() {
    return IZoomVideoSDKVideoHelper.getNumberOfCameras(IZoomVideoSDK.getVideoHelper());
  }

  /**
   * Sets the preference settings of your video quality.
   *
   * @return The result code of the native video helper.<br> 7 if {@code null} is passed.
   */
  @Override
  public int setVideoQualityPreference(ZoomVideoSDKVideoPreferenceSetting videoSettings) {
    // A null settings object returns 7 without reaching the native helper.
    if (videoSettings == null) {
      return 7;
    }
    return IZoomVideoSDKVideoHelper.setVideoQualityPreference(
        IZoomVideoSDK.getVideoHelper(), videoSettings);
  }

  /**
   * Gets the list of the spotlighted video users.
   *
   * @return A list of {@link ZoomVideoSDKUser} objects that indicate the spotlighted video users
   */
  @Override
  public List<ZoomVideoSDKUser> getSpotlightedVideoUserList() {
    // The native side returns user handles as Long values, and each one is mapped back to a Java
    // user through JNIMappingHelper.getUserByHandle.
    List<Long> userList =
        IZoomVideoSDKVideoHelper.getSpotlightedVideoUserList(IZoomVideoSDK.getVideoHelper());

    ArrayList<ZoomVideoSDKUser> userInfoArrayList = new ArrayList<>();
    // Null and empty results both produce a new empty list, so callers never receive null.
    if (userList == null || userList.isEmpty()) {
      return userInfoArrayList;
    }

    for (Long curID : userList) {
      userInfoArrayList.add(JNIMappingHelper.getUserByHandle(curID));
    }
    return userInfoArrayList;
  }

  @Override
  public int startVideoPreview(ZoomVideoSDKRawDataPipeDelegate videoPreProcessor) {
    // The arguments are checked first: a null pre-processor returns 1 and a missing local user
    // returns 2001, both before any native delegate is created.
    if (videoPreProcessor == null) {
      return 1;
    }

    ZoomVideoSDKUser selfUser = ZoomVideoSDK.getInstance().getSession().getMySelf();
    if (selfUser == null) {
      return 2001;
    }
    long userHandle = ((ZoomVideoSDKUserImpl) selfUser).getNativeHandle();
    // Wraps the Java pre-processor in a native raw-data delegate bound to the local user's video
    // pipe. stopVideoPreview later looks it up by the same Java object, so callers must pass the
    // same instance to both methods.
    long rawDeletegate =
        JNIMappingHelper.createRawDataPipeDelegate(
            videoPreProcessor, IZoomVideoSDKUser.getVideoPipe(userHandle), userHandle);
    ZoomVideoSDKCameraDevice selectDevice = this.getSelectDevice();
    // When no camera is selected, the empty device id is passed to the native preview start.
    String deviceId = "";

    if (selectDevice != null) {
      deviceId = selectDevice.getDeviceId();
    }

    return IZoomVideoSDKVideoHelper.startVideoPreview(
        IZoomVideoSDK.getVideoHelper(), rawDeletegate, deviceId);
  }

  @Override
  public int stopVideoPreview(ZoomVideoSDKRawDataPipeDelegate videoPreProcessor) {
    if (videoPreProcessor == null) {
      return 1;
    }

    ZoomVideoSDKUser selfUser = ZoomVideoSDK.getInstance().getSession().getMySelf();

    if (selfUser == null) {
      return 2001;
    }

    // If no delegate is registered for this pre-processor, for example because startVideoPreview
    // never received it, the method returns 0 without a native call.
    JNIMappingHelper.PipeDelegateWrap pipeDelegateWrap =
        JNIMappingHelper.getRawDataPipeDelegate(videoPreProcessor);

    if (pipeDelegateWrap != null) {
      return IZoomVideoSDKVideoHelper.stopVideoPreview(
          IZoomVideoSDK.getVideoHelper(), pipeDelegateWrap.jniListener);
    }
    return 0;
  }

  @Override
  public int startVideoCanvasPreview(
      ZoomVideoSDKVideoView videoView, ZoomVideoSDKVideoAspect videoAspect) {
    if (videoView == null) {
      return 1;
    }

    ZoomVideoSDKUser myself = ZoomVideoSDK.getInstance().getSession().getMySelf();
    if (myself == null) {
      return 2001;
    }

    // Canvas preview needs no native delegate. It subscribes the view to the local user's video
    // canvas with the given aspect and returns the subscribe result code.
    return myself.getVideoCanvas().subscribe(videoView, videoAspect);
  }

  @Override
  public int stopVideoCanvasPreview(ZoomVideoSDKVideoView videoView) {
    if (videoView == null) {
      return 1;
    }

    ZoomVideoSDKUser myself = ZoomVideoSDK.getInstance().getSession().getMySelf();
    if (myself == null) {
      return 2001;
    }

    // Uses the same early returns as startVideoCanvasPreview (1 for a null view, 2001 with no
    // local user) and then unsubscribes the view from the local canvas.
    return myself.getVideoCanvas().unSubscribe(videoView);
  }

  @Override
  public boolean switchCamera(ZoomVideoSDKCameraDevice selectedDevice) {
    // A null device or an empty device id is rejected with false, and no native call is made.
    if (selectedDevice == null || TextUtils.isEmpty(selectedDevice.getDeviceId())) {
      ZMLog.e(TAG, "switchCamera device fail for null camera device");
      return false;
    }

    boolean ret = IZoomVideoSDKVideoHelper.selectCamera(IZoomVideoSDK.getVideoHelper(), selectedDevice.getDeviceId());
    // Rotation is re-applied after selectCamera whatever its result, because the action computed
    // by getActionBySurfaceRotation depends on the selected camera's sensor orientation and
    // facing.
    checkRotate();
    return ret;
  }

  @Override
  public boolean rotateMyVideo(int rotateDegree) {
    // The action stays 0, meaning no quarter turns, when no camera is selected.
    int action = 0;

    ZoomVideoSDKCameraDevice cameraDevice = this.getSelectDevice();
    if (cameraDevice != null) {
      // rotateDegree is a Surface.ROTATION_* constant from 0 to 3, not a number of degrees, and
      // getActionBySurfaceRotation converts it into a camera-relative action.
      action = this.getActionBySurfaceRotation(rotateDegree, cameraDevice.getDeviceId());
      ZMLog.e(TAG, ParamFormatter.format("rotateMyVideo: action: ", action));
    }

    // The action is stored in JNIMappingHelper whether or not the native rotation below succeeds.
    JNIMappingHelper.setRotateMyVideoAction(action);
    boolean isSuccess = IZoomVideoSDKVideoHelper.rotateMyVideo(
      IZoomVideoSDK.getVideoHelper(), action);
    long renderHandle = SDKVideoUnitMgr.getInstance().getPreviewRenderInfo();
    // When the native rotation fails outside a session, the rotation is applied to the preview
    // renderer through VideoSessionMgr and that result is returned instead. Inside a session, a
    // failure is returned as false.
    if (!isSuccess && !ZoomVideoSDK.getInstance().isInSession()) {
      return VideoSessionMgr.getInstance().rotateDevice(action, renderHandle);
    } else {
      return isSuccess;
    }
  }

  @Override
  public boolean canEnableAlphaChannelMode() {
    return IZoomVideoSDKVideoHelper.canEnableAlphaChannelMode(IZoomVideoSDK.getVideoHelper());
  }

  @Override
  public int enableAlphaChannelMode(boolean enable) {
    return IZoomVideoSDKVideoHelper.enableAlphaChannelMode(IZoomVideoSDK.getVideoHelper(), enable);
  }

  @Override
  public boolean isDeviceSupportAlphaChannelMode() {
    return IZoomVideoSDKVideoHelper.isDeviceSupportAlphaChannelMode(
        IZoomVideoSDK.getVideoHelper());
  }

  @Override
  public boolean isAlphaChannelModeEnabled() {
    return IZoomVideoSDKVideoHelper.isAlphaChannelModeEnabled(IZoomVideoSDK.getVideoHelper());
  }

  @Override
  public boolean isSupportFlashlight() {
    return ZMCameraMgr.isSupportFlashlight();
  }

  @Override
  public boolean isFlashlightOn() {
    return ZMCameraMgr.isFlashlightOn();
  }

  @Override
  public boolean turnOnOrOffFlashlight(boolean on) {
    return ZMCameraMgr.turnOnOrOffFlashlight(on);
  }

  @Override
  public boolean enableOriginalAspectRatio(boolean enable) {
    return IZoomVideoSDKVideoHelper.enableOriginalAspectRatio(
        IZoomVideoSDK.getVideoHelper(), enable);
  }

  @Override
  public boolean isOriginalAspectRatioEnabled() {
    return IZoomVideoSDKVideoHelper.isOriginalAspectRatioEnabled(IZoomVideoSDK.getVideoHelper());
  }

  private void checkRotate() {
    // Reads the default display's rotation as a Surface.ROTATION_* value and passes it directly to
    // rotateMyVideo. Both the session listener and switchCamera(ZoomVideoSDKCameraDevice) call
    // this method.
    int rotation =
        ((WindowManager) SDKApplication.getInstance().getSystemService(Context.WINDOW_SERVICE))
            .getDefaultDisplay()
            .getRotation();
    rotateMyVideo(rotation);
  }

  /**
   * Maps ZMCameraMgr's integer facing code to the SDK enum, and any code other than 0, 1 or 2
   * yields Unknown.
   */
  private ZoomVideoSDKCameraFacingType getCameraFacingType(String curDeviceID) {
    ZoomVideoSDKCameraFacingType cameraFacingType =
        ZoomVideoSDKCameraFacingType.ZoomVideoSDKCameraFacingType_Unknown;
    int facingType = ZMCameraMgr.getCameraFacing(curDeviceID);
    // 0 = front, 1 = back, 2 = external
    if (facingType == 0) {
      cameraFacingType = ZoomVideoSDKCameraFacingType.ZoomVideoSDKCameraFacingType_Front;
    } else if (facingType == 1) {
      cameraFacingType = ZoomVideoSDKCameraFacingType.ZoomVideoSDKCameraFacingType_Back;
    } else if (facingType == 2) {
      cameraFacingType = ZoomVideoSDKCameraFacingType.ZoomVideoSDKCameraFacingType_External;
    }
    return cameraFacingType;
  }

  @Override
  public List<ZoomVideoSDKCameraDevice> getCameraList() {
    // Builds a new list on every call and queries the native side once per camera for its id, name
    // and selection flag. getSelectDevice, and through it rotateMyVideo and startVideoPreview,
    // repeat this work each time they run.
    List<ZoomVideoSDKCameraDevice> cameraDevices = new ArrayList<>();
    List<Long> cameraList = IZoomVideoSDKVideoHelper.getCameraList(IZoomVideoSDK.getVideoHelper());
    for (Long cameraDevice : cameraList) {
      String deviceID = IZoomVideoSDKCameraDevice.getDeviceId(cameraDevice);
      ZoomVideoSDKCameraFacingType cameraFacingType = this.getCameraFacingType(deviceID);
      String deviceName = IZoomVideoSDKCameraDevice.getDeviceName(cameraDevice);
      // Names containing a USB bus path are reported as External whatever ZMCameraMgr says. The
      // name is replaced by its second comma-separated field, so "/dev/bus/usb/001,USB Cam"
      // becomes "USB Cam", and a name with no comma is kept whole.
      if (deviceName != null && deviceName.contains("/dev/bus/usb")) {
        cameraFacingType = ZoomVideoSDKCameraFacingType.ZoomVideoSDKCameraFacingType_External;
        String[] splits = deviceName.split(",");
        if (splits.length > 1) {
          deviceName = splits[1];
        }
      }
      boolean isSelectDevice = IZoomVideoSDKCameraDevice.isSelectedDevice(cameraDevice);

      ZoomVideoSDKCameraDevice cameraDeviceInfo =
          new ZoomVideoSDKCameraDeviceImpl(
              deviceID, deviceName, isSelectDevice, cameraFacingType);
      cameraDevices.add(cameraDeviceInfo);
    }
    return cameraDevices;
  }

  /**
   * Converts a Surface rotation constant and a camera id into quarter turns from 0 to 3. An
   * out-of-range rotation, an empty id or a non-numeric id all return 0. For example, with a back
   * camera whose sensor orientation is 90 and ROTATION_0, orientation is 0, the sum is 90 and the
   * result is 1. With a non-mirrored front camera of orientation 270 and ROTATION_90, orientation
   * 270 is negated to -270, the sum is 0 and the result is 0.
   */
  protected int getActionBySurfaceRotation(int rotateDegree, String str_cameraID) {
    ZMLog.e(
        TAG,
        "getActionBySurfaceRotation: screenRotation: "
            + rotateDegree
            + ", str_cameraID: "
            + ZmStringUtils.safeString(str_cameraID));
    // Surface.ROTATION_0 through ROTATION_270 are the integers 0 to 3, so once this check passes
    // the switch default is never reached.
    if (rotateDegree < Surface.ROTATION_0
        || rotateDegree > Surface.ROTATION_270
        || ZmStringUtils.isEmptyOrNull(str_cameraID)) {
      return 0;
    }
    int cameraId = 0;
    try {
      // The numeric id is needed only for NydusUtil.isCameraMirror, while the ZMCameraMgr calls
      // take the string id.
      cameraId = Integer.parseInt(str_cameraID);
    } catch (NumberFormatException e) {
      ZMLog.e(TAG, "str_cameraId:" + str_cameraID + ":" + e);
      return 0;
    }
    int degrees = 0;
    switch (rotateDegree) {
      case Surface.ROTATION_0:
        degrees = 0;
        break;
      case Surface.ROTATION_90:
        degrees = 90;
        break;
      case Surface.ROTATION_180:
        degrees = 180;
        break;
      case Surface.ROTATION_270:
        degrees = 270;
        break;
      default:
        break;
    }

    // Turns the display rotation into the opposite rotation: 90 becomes 270, and 0 stays 0 because
    // the % 360 keeps it from becoming 360.
    int orientation = (360 - degrees) % 360;
    int cameraOrientation = ZMCameraMgr.getOrientation(str_cameraID);
    ZMLog.e(TAG, ParamFormatter.format("getActionBySurfaceRotation cameraOrientation: ", cameraOrientation));
    // The compensation direction is flipped for a front camera that is not mirrored and for a back
    // camera that is mirrored. Every other combination keeps the sign.
    if ((!NydusUtil.isCameraMirror(cameraId) && ZMCameraMgr.isFrontCamera(str_cameraID))
        || (NydusUtil.isCameraMirror(cameraId) && ZMCameraMgr.isBackCamera(str_cameraID))) {
      orientation = -orientation;
      ZMLog.e(TAG, ParamFormatter.format("getActionBySurfaceRotation orientation: ", orientation));
    }
    // return rotation in 90-degree steps, 0 to 3: a negative sum is brought into 0..359 first
    return (((cameraOrientation + orientation) % 360 + 360) % 360) / 90;
  }

  /**
   * Returns the first camera flagged as selected in a fresh getCameraList result, or null when
   * none is flagged. The debug log runs only when a camera is found.
   */
  public ZoomVideoSDKCameraDevice getSelectDevice() {
    ZoomVideoSDKCameraDevice selectDevice = null;
    List<ZoomVideoSDKCameraDevice> cameraDevices = getCameraList();
    for (ZoomVideoSDKCameraDevice cameraDevice : cameraDevices) {
      if (cameraDevice.isSelectedDevice()) {
        selectDevice = cameraDevice;
        break;
      }
    }
    if (selectDevice != null) {
      ZMLog.d(
          TAG,
          LogMessageBuilder.begin("selectDevice: ")
              .append(selectDevice.getDeviceId())
              .append(": ")
              .append(selectDevice.getDeviceName())
              .toString());
    }
    return selectDevice;
  }
}
