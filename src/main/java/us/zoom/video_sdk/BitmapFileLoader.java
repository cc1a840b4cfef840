package us.zoom.video_sdk;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;

import us.zoom.core.helper.ZMLog;
import us.zoom.libtools.utils.ZmStringUtils;

public class BitmapFileLoader {
    private static final String TAG = "y0";

    /**
     * Always returns null, so every cached load falls through to decoding or returns null.
     */
    public static Bitmap readCache(String str, String str2, long j) {
        return null;
    }

    public static void writeCache(String str, String str2, Bitmap bitmap, long j) {
    }

    public static Bitmap loadBitmap(String str) {
        return loadBitmap(str, false);
    }

    public static Bitmap loadBitmap(String str, Bitmap.Config config) {
        // Passes false for the cache flag, so this overload always decodes the file directly in
        // the requested config.
        return loadBitmap(str, -1, false, false, config);
    }

    public static Bitmap loadBitmap(String str, int i) {
        return loadBitmap(str, i, false);
    }

    public static Bitmap loadBitmap(String str, boolean z) {
        return loadBitmap(str, -1, z);
    }

    public static Bitmap loadBitmap(String str, int i, boolean z) {
        // Turns the cache on, so a successful decode is passed to writeCache.
        return loadBitmap(str, i, true, z);
    }

    public static Bitmap loadBitmap(String str, int i, boolean z, boolean z2) {
        return loadBitmap(str, i, z, z2, Bitmap.Config.ARGB_8888);
    }

    public static Bitmap loadBitmap(String str, int i, boolean z, boolean z2, Bitmap.Config config) {
        Bitmap bitmap;
        if (ZmStringUtils.isEmptyOrNull(str)) {
            return null;
        }
        File file = new File(str);
        if (!file.exists()) {
            return null;
        }
        // Read once so the cache lookup and the later cache write use the same timestamp.
        long lastModified = file.lastModified();
        Bitmap readCache = z ? readCache(str, (String) null, lastModified) : null;
        // A cache hit is returned as is; when both flags are set, only the cache is consulted and
        // a miss returns null.
        if (readCache == null && (!z || !z2)) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 1;
            if (i > 0) {
                // With a target size, the sample size doubles while the longer side stays at
                // least that size.
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(str, options);
                options.inJustDecodeBounds = false;
                int longerSide = Math.max(options.outWidth, options.outHeight);
                while (longerSide / (options.inSampleSize * 2) >= i) {
                    options.inSampleSize *= 2;
                }
            }
            if (config != null) {
                options.inPreferredConfig = config;
            }
            try {
                // Retry with a larger sample size while decoding runs out of memory
                while (true) {
                    try {
                        bitmap = BitmapFactory.decodeFile(str, options);
                        break;
                    } catch (OutOfMemoryError unused) {
                        ZMLog.w(TAG, "out of memory on decodeStream. Reduce size. o.inSampleSize=%d", Integer.valueOf(options.inSampleSize));
                        // Sample sizes go up by one from the first, and decoding gives up past
                        // 32.
                        options.inSampleSize++;
                        if (options.inSampleSize > 32) {
                            ZMLog.w(TAG, "giveup loading this bitmap for target size is too small", new Object[0]);
                            bitmap = null;
                            break;
                        }
                    }
                }
            } catch (Exception e) {
                ZMLog.i(TAG, "decodeFile, cannot decode file: %s, %s", str, e.toString());
                return null;
            }
            if (bitmap != null && z) {
                writeCache(str, (String) null, bitmap, lastModified);
            }
            return bitmap;
        }
        return readCache;
    }
}
