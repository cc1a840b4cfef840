package us.zoom.video_sdk;

import android.view.Surface;

/**
 * Implementations receive the changed Surface along with two int values.
 */
public interface SurfaceSizeListener {
    void surfaceChanged(Surface surface, int i, int i2);
}
