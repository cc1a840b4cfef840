/*
 * Forwards each call to the native CRC helper, fetched from IZoomVideoSDK on every call, and
 * returns its result unchanged.
 */
package us.zoom.internal;

import us.zoom.sdk.ZoomVideoSDKCRCHelper;

class ZoomVideoSDKCRCHelperImpl implements ZoomVideoSDKCRCHelper {
    private static final String TAG = "ZoomVideoSDKCRCHelperImpl";

    @Override
    public int callCRCDevice(String zrcDeviceId, ZoomVideoSDKCRCProtocol protocol) {
        // The protocol is sent as its ordinal, so a null protocol throws, and reordering the enum
        // changes the value sent.
        return IZoomVideoSDKCRCHelper.callCRCDevice(IZoomVideoSDK.getCRCHelper(), zrcDeviceId, protocol.ordinal());
    }

    @Override
    public int cancelCallCRCDevice() {
        return IZoomVideoSDKCRCHelper.cancelCallCRCDevice(IZoomVideoSDK.getCRCHelper());
    }

    @Override
    public boolean isCRCEnabled() {
        return  IZoomVideoSDKCRCHelper.isCRCEnabled(IZoomVideoSDK.getCRCHelper());
    }
}
