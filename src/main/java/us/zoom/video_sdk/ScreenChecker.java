package us.zoom.video_sdk;

import android.graphics.Bitmap;

public interface ScreenChecker {
    /**
     * BaseScreenCheck posts both methods to the main thread. onResult carries the range check,
     * onFinished the flag from check().
     */
    interface Callback2 {
        void onResult(boolean valid);

        void onFinished(boolean sameBitmap);
    }

    /**
     * set the percentage of in-range pixels above which #onResult(boolean) reports true
     */
    void setThreshold(int threshold);

    /**
     * 异步进行检查操作
     */
    void check(Bitmap bitmap, Callback2 callback);

    /**
     * 取消正在检查中的操作
     */
    void cancel();
}
