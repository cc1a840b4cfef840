/*
 * Callback interface whose one method receives a ScreenshotEntity.
 */
package us.zoom.video_sdk;

import us.zoom.libtools.screenshot.ScreenshotEntity;

public interface ScreenshotListener {
    void onScreenshot(ScreenshotEntity screenshotEntity);
}
