package us.zoom.video_sdk;

import android.view.Surface;

/**
 * Implementations receive the changed Surface along with its new width and height.
 */
public interface SurfaceSizeListener {
    void surfaceChanged(Surface surface, int width, int height);
}
