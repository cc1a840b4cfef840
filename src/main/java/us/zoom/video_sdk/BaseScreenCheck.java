/*
 * Decides whether more than a threshold percentage of a bitmap's pixels have weighted luminance
 * inside [minValue, maxValue]. check copies the bitmap and queues the scan on one shared
 * single-thread executor. It posts onFinished at once and onResult after the scan, both on the
 * main thread, so onFinished can arrive first. cancel sets a flag that the running scan polls at
 * each pixel.
 */
package us.zoom.video_sdk;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import us.zoom.core.helper.ZMLog;

abstract class BaseScreenCheck implements ScreenChecker {

    private static final String TAG = "AbsZmScreenCheck";
    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    /**
     * One executor is shared by every instance and created lazily under the class lock. It runs
     * one scan at a time with up to 10 waiting. When the queue is full the oldest waiting scan is
     * dropped, and its callback never gets onResult.
     */
    private static volatile ExecutorService EXECUTOR;

    protected int minValue;
    protected int maxValue;
    /**
     * A percentage; the result is true only when the in-range share is strictly greater than this.
     */
    private static final int DEFAULT_THRESHOLD = 97;
    private int threshold = DEFAULT_THRESHOLD;

    public BaseScreenCheck() {
        synchronized (BaseScreenCheck.class) {
            if (EXECUTOR == null) {
                EXECUTOR = new ThreadPoolExecutor(1, 1,
                        0L, TimeUnit.MILLISECONDS,
                        new ArrayBlockingQueue<Runnable>(10),
                        Executors.defaultThreadFactory(),
                        new ThreadPoolExecutor.DiscardOldestPolicy());
            }
        }
    }

    @Override
    public void setThreshold(int threshold) {
        this.threshold = threshold;
    }

    /**
     * min and max bound the weighted luminance, which runs from 0 to 255, counted per pixel; both
     * ends are inclusive.
     */
    public BaseScreenCheck(int min, int max) {
        this();
        this.minValue = min;
        this.maxValue = max;
    }

    /**
     * A single flag for the instance, shared by all of its queued scans.
     */
    private volatile boolean cancelled = false;

    @Override
    public void cancel() {
        cancelled = true;
    }

    @Override
    public void check(Bitmap bitmap, final Callback2 callback) {
        try {
            // The worker recycles the bitmap it gets only when it is a copy, never the caller's
            // own. onFinished reports whether the copy equals the caller's bitmap.
            final Bitmap newBitmap = Bitmap.createBitmap(bitmap);
            checkAsync(newBitmap, newBitmap != bitmap, callback);
            notifyResult(callback, newBitmap.equals(bitmap));
        } catch (OutOfMemoryError | IllegalArgumentException e) {
            ZMLog.w(TAG, "error:" + e);
            // If copying fails, the caller's own bitmap is scanned without being recycled, so it
            // must stay valid until onResult.
            checkAsync(bitmap, false, callback);
            notifyResult(callback, false);
        }
    }

    private void checkAsync(final Bitmap bitmap, final boolean recycle, final Callback2 callback) {
        EXECUTOR.submit(new Runnable() {
            @Override
            public void run() {
                final boolean result = matchesRange(bitmap, recycle);
                MAIN_HANDLER.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onResult(result);
                    }
                });
            }
        });
    }

    private void notifyResult(final Callback2 callback, final boolean result) {
        MAIN_HANDLER.post(new Runnable() {
            @Override
            public void run() {
                callback.onFinished(result);
            }
        });
    }

    private boolean matchesRange(Bitmap bitmap, boolean recycle) {
        return isAboveThreshold(bitmap, minValue, maxValue, recycle);
    }

    // 检查位图是否达到阈值
    private boolean isAboveThreshold(Bitmap bitmap, int minValue, int maxValue, boolean recycle) {
        // Clearing the flag here means a cancel() that arrives before a scan starts is lost; only
        // one that arrives during the loop stops the scan.
        cancelled = false;

        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int total = width * height;
        int count = 0;

        for (int i = 0; i < width; i++) {
            for (int j = 0; j < height; j++) {
                // A cancelled scan still recycles a copied bitmap and posts onResult(false).
                if (cancelled) {
                    if (recycle && !bitmap.isRecycled()) {
                        bitmap.recycle();
                    }
                    return false;
                }

                int color = bitmap.getPixel(i, j);
                // Luminance weights 30/59/11 percent for red/green/blue. The result is truncated
                // to an int before the range test.
                int sum = (int) (0.3 * Color.red(color) + 0.59 * Color.green(color) + 0.11 * Color.blue(color));
                if (sum >= minValue && sum <= maxValue) {
                    count++;
                }
            }
        }

        if (recycle && !bitmap.isRecycled()) {
            bitmap.recycle();
        }

        // Integer percent, truncated. On a 100×100 bitmap, 9750 pixels in range give 97, which is
        // not above 97 and so false; 9800 pixels give 98 and true.
        int proportion = count * 100 / total;
        return proportion > threshold;
    }
}
