/*
 * Holds one camera's id, name, selected flag and facing type as given to the package-private
 * constructor. There are no setters, so a change in selection needs a new instance rather than an
 * update.
 */
package us.zoom.internal;

import us.zoom.sdk.ZoomVideoSDKCameraDevice;
import us.zoom.sdk.ZoomVideoSDKCameraFacingType;

public class ZoomVideoSDKCameraDeviceImpl implements ZoomVideoSDKCameraDevice {
    private String deviceId;
    private String deviceName;
    private boolean isSelectedDevice;
    private ZoomVideoSDKCameraFacingType facingType;

    /**
     * Only code in us.zoom.internal can build one; values are stored without checks, so nulls pass
     * straight through to the getters.
     */
    ZoomVideoSDKCameraDeviceImpl(String deviceId, String deviceName, boolean isSelectedDevice, ZoomVideoSDKCameraFacingType facingType) {
        this.deviceId = deviceId;
        this.deviceName = deviceName;
        this.isSelectedDevice = isSelectedDevice;
        this.facingType = facingType;
    }

    @Override
    public ZoomVideoSDKCameraFacingType getCameraFacingType() {
        return facingType;
    }

    @Override
    public String getDeviceId() {
        return deviceId;
    }

    @Override
    public String getDeviceName() {
        return deviceName;
    }

    @Override
    public boolean isSelectedDevice() {
        return isSelectedDevice;
    }

}
