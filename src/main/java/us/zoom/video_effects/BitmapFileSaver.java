/*
 * Writes a Bitmap to a file path as JPEG or PNG through Bitmap.compress and reports success as a
 * boolean. The two methods follow the same steps: reject a null bitmap or path, turn a quality of
 * 0 into 100, open a FileOutputStream, compress into it and close the stream in finally. Any
 * exception is logged and gives false.
 */
package us.zoom.video_effects;

import android.graphics.Bitmap;

import java.io.FileOutputStream;
import java.io.IOException;

import us.zoom.internal.UtilWrapper;

/**
 * 图片保存帮助类
 */
public class BitmapFileSaver {
    /**
     * 保存成JPG，quality为0时使用100
     * @return 成功返回true
     */
    public static boolean saveAsJpeg( Bitmap bitmap, String path, int quality ) {

        if (bitmap == null || path == null)
            return false;

        // A quality of 0 is read as "unset" and becomes 100, so callers can pass 0 for best
        // quality; other values reach compress unchanged.
        if( quality == 0 ) {
            quality = 100;
        }
        boolean result = false;
        FileOutputStream out = null;
        try {
            // Opening the stream creates or truncates the file, so a compress that fails can leave
            // an empty or partial file behind.
            out = new FileOutputStream(path);
            result = bitmap.compress( Bitmap.CompressFormat.JPEG, quality, out);
        } catch (Exception e) {
            UtilWrapper.w("ImageUtil", e, "saveBitmapAsJPEG, save image failed");
        } finally {
            // The stream is closed on every path, including after a failed compress; an
            // IOException from close is dropped, so the returned value reflects only compress.
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                }
            }
        }

        return result;
    }

    /**
     * 保存成PNG，quality为0时使用100
     * @return 成功返回true
     */
    public static boolean saveAsPng( Bitmap bitmap, String path, int quality) {

        if (bitmap == null || path == null)
            return false;

        // PNG is lossless, and Bitmap.compress ignores the quality argument for this format, so
        // this step has no effect on the output.
        if( quality == 0 ) {
            quality = 100;
        }
        boolean result = false;
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(path);
            result = bitmap.compress( Bitmap.CompressFormat.PNG, quality, out);
        } catch (Exception e) {
            UtilWrapper.w("ImageUtil", e, "saveBitmapAsJPEG, save image failed");
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                }
            }
        }
        return result;
    }
}
