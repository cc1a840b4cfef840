/*
 * Forwards user-management requests to the native user helper, passing the target user's native
 * handle where there is one and returning the native boolean result unchanged.
 */
package us.zoom.internal;

import us.zoom.sdk.ZoomVideoSDKUser;
import us.zoom.sdk.ZoomVideoSDKUserHelper;

public class ZoomVideoSDKUserHelperImpl implements ZoomVideoSDKUserHelper {

    private static final String TAG = "ZoomVideoSDKUserHelperImpl";

    @Override
    public boolean changeName(String name, ZoomVideoSDKUser zoomVideoSDKUser) {
        // Every user argument is cast to ZoomVideoSDKUserImpl. Any other implementation throws
        // ClassCastException, and a null user throws NullPointerException at getNativeHandle. This
        // holds for every method here that takes a user.
        return IZoomVideoSDKUserHelper.changeName(IZoomVideoSDK.getUserHelper(), name, ((ZoomVideoSDKUserImpl)zoomVideoSDKUser).getNativeHandle());
    }

    @Override
    public boolean makeHost(ZoomVideoSDKUser zoomVideoSDKUser) {
        return IZoomVideoSDKUserHelper.makeHost(IZoomVideoSDK.getUserHelper(), ((ZoomVideoSDKUserImpl)zoomVideoSDKUser).getNativeHandle());
    }

    @Override
    public boolean makeManager(ZoomVideoSDKUser zoomVideoSDKUser) {
        return IZoomVideoSDKUserHelper.makeManager(IZoomVideoSDK.getUserHelper(), ((ZoomVideoSDKUserImpl)zoomVideoSDKUser).getNativeHandle());
    }

    @Override
    public boolean reclaimHost() {
        return IZoomVideoSDKUserHelper.reclaimHost(IZoomVideoSDK.getUserHelper());
    }

    @Override
    public boolean removeUser(ZoomVideoSDKUser zoomVideoSDKUser) {
        return IZoomVideoSDKUserHelper.removeUser(IZoomVideoSDK.getUserHelper(), ((ZoomVideoSDKUserImpl)zoomVideoSDKUser).getNativeHandle());
    }

    @Override
    public boolean revokeManager(ZoomVideoSDKUser zoomVideoSDKUser) {
        return IZoomVideoSDKUserHelper.revokeManager(IZoomVideoSDK.getUserHelper(), ((ZoomVideoSDKUserImpl)zoomVideoSDKUser).getNativeHandle());
    }
}
