/*
 * Share statistics carry the same width, height, resolution, fps and network status as video
 * statistics, so the constructor only passes them to the video statistics superclass.
 */
package us.zoom.internal;

import us.zoom.sdk.ZoomVideoSDKNetworkStatus;
import us.zoom.sdk.ZoomVideoSDKShareStatisticInfo;

public class ZoomVideoSDKShareStatisticInfoImpl extends ZoomVideoSDKVideoStatisticInfoImpl implements ZoomVideoSDKShareStatisticInfo {

    public ZoomVideoSDKShareStatisticInfoImpl(int width, int height, int resolution, int fps, ZoomVideoSDKNetworkStatus networkStatus) {
        super(width, height, resolution, fps, networkStatus);
    }
}
