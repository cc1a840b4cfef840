/*
 * Decodes an image file at a path into a Bitmap, optionally downsampled toward a target size and
 * routed through a cache keyed by path and the file's last-modified time. Every overload ends in
 * the five-argument loadBitmap. The defaults they fill in are no target size (-1), cache on,
 * cacheOnly off and ARGB_8888. The exception is the config overload, which turns the cache off. A
 * cache miss leads to decoding from disk, and a successful decode is written back with the same
 * modification time.
 */
package us.zoom.video_sdk;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;

import us.zoom.core.helper.ZMLog;
import us.zoom.libtools.utils.ZmStringUtils;

public class BitmapFileLoader {
    private static final String TAG = "y0";

    /**
     * Lookup consulted by loadBitmap with a null key and the file's current modification time; a
     * null result means the file must be decoded.
     */
    public static Bitmap readCache(String path, String cacheKey, long lastModified) {
        return null;
    }

    public static void writeCache(String path, String cacheKey, Bitmap bitmap, long lastModified) {
    }

    public static Bitmap loadBitmap(String path) {
        return loadBitmap(path, false);
    }

    /**
     * Unlike the other overloads, this one skips the cache entirely (useCache false) and passes
     * the caller's config through.
     */
    public static Bitmap loadBitmap(String path, Bitmap.Config config) {
        return loadBitmap(path, -1, false, false, config);
    }

    public static Bitmap loadBitmap(String path, int targetSize) {
        return loadBitmap(path, targetSize, false);
    }

    public static Bitmap loadBitmap(String path, boolean cacheOnly) {
        return loadBitmap(path, -1, cacheOnly);
    }

    public static Bitmap loadBitmap(String path, int targetSize, boolean cacheOnly) {
        return loadBitmap(path, targetSize, true, cacheOnly);
    }

    public static Bitmap loadBitmap(String path, int targetSize, boolean useCache, boolean cacheOnly) {
        return loadBitmap(path, targetSize, useCache, cacheOnly, Bitmap.Config.ARGB_8888);
    }

    public static Bitmap loadBitmap(String path, int targetSize, boolean useCache, boolean cacheOnly, Bitmap.Config config) {
        Bitmap bitmap;
        if (ZmStringUtils.isEmptyOrNull(path)) {
            return null;
        }
        File file = new File(path);
        if (!file.exists()) {
            return null;
        }
        long lastModified = file.lastModified();
        Bitmap cached = useCache ? readCache(path, null, lastModified) : null;
        // Decoding happens on a cache miss unless both useCache and cacheOnly are set; in that
        // case the null cached value is returned. cacheOnly has no effect when useCache is false.
        if (cached == null && (!useCache || !cacheOnly)) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 1;
            if (targetSize > 0) {
                // With a target size, the sample size doubles while the longer side stays at
                // least that size.
                options.inJustDecodeBounds = true;
                // A bounds-only decode fills outWidth and outHeight without allocating pixels. If
                // it fails they are -1, the loop test becomes 0 >= targetSize, which is false, and
                // the sample size stays 1.
                BitmapFactory.decodeFile(path, options);
                options.inJustDecodeBounds = false;
                int longerSide = Math.max(options.outWidth, options.outHeight);
                // Example: 4000x3000 with target 1000 goes 4000/2=2000 to sample 2, then
                // 4000/4=1000 to sample 4, and stops at 4000/8=500, giving about 1000x750.
                while (longerSide / (options.inSampleSize * 2) >= targetSize) {
                    options.inSampleSize *= 2;
                }
            }
            // With a null config, the decoder's default preferred config is left in place.
            if (config != null) {
                options.inPreferredConfig = config;
            }
            try {
                // Retry with a larger sample size while decoding runs out of memory
                while (true) {
                    try {
                        bitmap = BitmapFactory.decodeFile(path, options);
                        break;
                    } catch (OutOfMemoryError unused) {
                        ZMLog.w(TAG, "out of memory on decodeStream. Reduce size. o.inSampleSize=%d", options.inSampleSize);
                        // Sample sizes go up by one from the first, and decoding gives up past
                        // 32.
                        options.inSampleSize++;
                        if (options.inSampleSize > 32) {
                            ZMLog.w(TAG, "giveup loading this bitmap for target size is too small");
                            bitmap = null;
                            break;
                        }
                    }
                }
            } catch (Exception e) {
                ZMLog.i(TAG, "decodeFile, cannot decode file: %s, %s", path, e.toString());
                return null;
            }
            // A null result from decodeFile is returned but never cached.
            if (bitmap != null && useCache) {
                writeCache(path, null, bitmap, lastModified);
            }
            return bitmap;
        }
        return cached;
    }
}
