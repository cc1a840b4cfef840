/*
 * Inert mask helper. setVideoMask ignores its bitmaps and flag and returns the fixed code 2001,
 * and generateMask returns null for any input.
 */
package us.zoom.internal;

import android.graphics.Bitmap;

import java.util.ArrayList;

import us.zoom.sdk.ZoomVideoSDKMaskHelper;

public class DefaultZoomVideoSDKMaskHelperImpl implements ZoomVideoSDKMaskHelper {
    @Override // us.zoom.sdk.ZoomVideoSDKMaskHelper
    public int setVideoMask(Bitmap bitmap, Bitmap maskBitmap, boolean flag) {
        return 2001;
    }

    @Override // us.zoom.sdk.ZoomVideoSDKMaskHelper
    public Bitmap generateMask(ArrayList<ZoomVideoSDKMaskHelper.MaskInfo> maskInfo, int width, int height) {
        return null;
    }
}
