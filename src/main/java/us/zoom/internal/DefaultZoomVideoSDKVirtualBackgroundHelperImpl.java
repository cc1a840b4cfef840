/*
 * Inert virtual-background helper. It reports no support and returns null for the selected item,
 * the item list and any added item. Remove and set answer 2001 without changing anything.
 */
package us.zoom.internal;

import android.graphics.Bitmap;

import java.util.List;

import us.zoom.sdk.ZoomVideoSDKVirtualBackgroundHelper;
import us.zoom.sdk.ZoomVideoSDKVirtualBackgroundItem;

public class DefaultZoomVideoSDKVirtualBackgroundHelperImpl implements ZoomVideoSDKVirtualBackgroundHelper {
    @Override // us.zoom.sdk.ZoomVideoSDKVirtualBackgroundHelper
    public ZoomVideoSDKVirtualBackgroundItem getSelectedVirtualBackgroundItem() {
        return null;
    }

    @Override // us.zoom.sdk.ZoomVideoSDKVirtualBackgroundHelper
    public List<ZoomVideoSDKVirtualBackgroundItem> getVirtualBackgroundItemList() {
        // Returns null rather than an empty list, so callers must check before iterating.
        return null;
    }

    @Override // us.zoom.sdk.ZoomVideoSDKVirtualBackgroundHelper
    public boolean isSupportVirtualBackground() {
        return false;
    }

    @Override // us.zoom.sdk.ZoomVideoSDKVirtualBackgroundHelper
    public ZoomVideoSDKVirtualBackgroundItem addVirtualBackgroundItem(Bitmap bitmap) {
        return null;
    }

    @Override // us.zoom.sdk.ZoomVideoSDKVirtualBackgroundHelper
    public int removeVirtualBackgroundItem(ZoomVideoSDKVirtualBackgroundItem item) {
        return 2001;
    }

    @Override // us.zoom.sdk.ZoomVideoSDKVirtualBackgroundHelper
    public int setVirtualBackgroundItem(ZoomVideoSDKVirtualBackgroundItem item) {
        return 2001;
    }
}
