/*
 * Decodes an image URI or plain path into a Bitmap reduced to about a target size, chosen to save
 * memory. A sample size is first picked from the caller's sw and sh. The image is then decoded,
 * and the decode is retried at a coarser scale after each OutOfMemoryError. JPEG files are rotated
 * to match their EXIF orientation. When strict sizing or square cropping is asked for, the result
 * is redrawn onto a canvas whose longer side is size. Any Exception gives null.
 */
package us.zoom.video_effects;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.media.ExifInterface;
import android.net.Uri;

import java.io.FileInputStream;
import java.io.InputStream;

import us.zoom.internal.UtilWrapper;

/**
 * 该代码会自动计算inSampleSize参数的大小来对图片进行一定程度的压缩
 * 支持jpg文件的自动打正
 */
public class SmallBitmapDecoder {

    private final static String TAG = "ZMBitmapFactory";

    /**
     * translate image as a small bitmap
     *
     * @param uri image uri
     * @param sw width the sample size is computed from
     * @param sh height the sample size is computed from
     * @param size target size ,if image is more smaller ,size will be ignored.
     * @param strictly strictly means reduce bitmap memory usage strictly
     * @param crop does crop the image to square when loading
     * @return bmp if image file or uri is error, return null
     */
    public static Bitmap decodeSmallBitmap(Context context, Uri uri,
                                           int sw, int sh, int size,
                                           boolean strictly,
                                           boolean crop) {
        UtilWrapper.i(TAG, "translateImageAsSmallBitmap: start");
        // wid and hig track the expected decoded size at the current sample size, starting from
        // the caller's sw and sh rather than the file's real dimensions.
        int wid = sw;
        int hig = sh;
        if (uri == null)
            return null;
        if (size <= 0)
            return null;
        try {
            // Used only to decide whether EXIF rotation applies; a null path skips rotation.
            String filePath = UtilWrapper.getPathFromUri(context, uri);
            int decodeSampleSize = 1;
            // In crop mode the loop stops once either side falls below 1.5 × size, so the shorter
            // side decides. Example: sw=4000, sh=3000, size=400 gives 1333×1000, 1000×750,
            // 800×600, then 666×500, which stops at sample size 6. The first check stops early on
            // small images: with 500×500 and size 400, 250 < 300 stops at 1.
            if (crop) {
                while (true) {
                    if ((decodeSampleSize < 3)
                            && (((sw / (decodeSampleSize + 1)) < size * 3 / 4) || ((sh / (decodeSampleSize + 1)) < size * 3 / 4))) {
                        break;
                    }
                    if ((wid < size * 3 / 2) || (hig < size * 3 / 2)) {
                        break;
                    }
                    decodeSampleSize++;
                    wid = sw / decodeSampleSize;
                    hig = sh / decodeSampleSize;
                }
            } else {
                // Without cropping, both sides must drop below 1.5 × size before the loop stops,
                // so the longer side decides and the image keeps at least about 1.5 × size on that
                // side.
                while (true) {
                    if ((decodeSampleSize < 3)
                            && (((sw / (decodeSampleSize + 1)) < size * 3 / 4) && ((sh / (decodeSampleSize + 1)) < size * 3 / 4))) {
                        break;
                    }
                    if ((wid < size * 3 / 2) && (hig < size * 3 / 2)) {
                        break;
                    }
                    decodeSampleSize++;
                    wid = sw / decodeSampleSize;
                    hig = sh / decodeSampleSize;
                }
            }
            // BitmapFactory uses a power of two at or below inSampleSize, so 6 decodes as 4 and a
            // 4000×3000 source gives 1000×750.
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inSampleSize = decodeSampleSize;

            int scale = decodeSampleSize;
            while (true) {
                InputStream inputStream = null;
                Bitmap result;
                try {
                    String scheme = uri.getScheme();
                    String strPath = uri.toString();
                    if (UtilWrapper.isEmptyOrNull(scheme)) {
                        inputStream = new FileInputStream(strPath);
                        uri = Uri.parse("file://" + strPath);
                    } else {
                        ContentResolver cr = context.getContentResolver();
                        inputStream = cr.openInputStream(uri);
                    }
                    UtilWrapper.i(TAG, "translateImageAsSmallBitmap: decodeStream");
                    result = BitmapFactory.decodeStream(inputStream, null, opts);
                } catch (OutOfMemoryError e) {
                    UtilWrapper.w(TAG, "out of memory on decodeStream. Reduce size. scale=%d, width=%d, height=%d",
                            scale, wid, hig);
                    // After an OutOfMemoryError the scale goes up by one and decoding starts over
                    // with a new stream, because the old one was partly read.
                    scale++;
                    wid = sw / scale;
                    hig = sh / scale;
                    opts.inSampleSize = scale;
                    // Gives up only when both expected sides are under size/4. Example: size=400
                    // with sw=sh=1000 gives up once the scale reaches 11, because 1000/11 = 90 <
                    // 100.
                    if ((wid < size / 4) && (hig < size / 4)) {
                        UtilWrapper.w(TAG, "giveup loading this bitmap for target size is too small");
                        StreamUtils.close(inputStream);
                        return null;
                    }
                    StreamUtils.close(inputStream);
                    continue;
                } catch (Throwable t) {
                    StreamUtils.close(inputStream);
                    // Other errors close the stream and are rethrown. An Exception then reaches
                    // the outer catch and gives null; an Error leaves the method.
                    throw t;
                }
                StreamUtils.close(inputStream);
                // decodeStream returns null when the data cannot be decoded, and that is passed
                // straight back to the caller.
                if (result == null)
                    return null;
                Bitmap tmpBitmap = result;

                // Rotate bitmap if it's necessary
                if (filePath != null
                        && (filePath.endsWith(".jpg")
                        || filePath.endsWith(".JPG")
                        || filePath.endsWith(".jpeg")
                        || filePath.endsWith(".JPEG"))) {
                    try {
                        UtilWrapper.i(TAG, "getJpegRotation: start");
                        ExifInterface exif = new ExifInterface(filePath);
                        // Only the three pure rotations are handled; mirrored orientations and a
                        // missing tag leave rotation at 0.
                        int ori = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                                ExifInterface.ORIENTATION_NORMAL);
                        int rotation = 0;
                        switch (ori) {
                            case ExifInterface.ORIENTATION_ROTATE_270: {
                                rotation = 270;
                                break;
                            }
                            case ExifInterface.ORIENTATION_ROTATE_180: {
                                rotation = 180;
                                break;
                            }
                            case ExifInterface.ORIENTATION_ROTATE_90: {
                                rotation = 90;
                                break;
                            }
                        }
                        if (rotation > 0) {
                            UtilWrapper.i(TAG, "translateImageAsSmallBitmap: rotateBitmap");
                            Matrix matrix = new Matrix();
                            matrix.postRotate(rotation);
                            Bitmap bitmap = null;
                            try {
                                bitmap = Bitmap.createBitmap(tmpBitmap,
                                        0, 0,
                                        tmpBitmap.getWidth(), tmpBitmap.getHeight(),
                                        matrix, true);
                            } catch (OutOfMemoryError ignored) { }
                            // createBitmap can hand back its source, so the source is recycled
                            // only when a distinct bitmap came back. A failed allocation keeps the
                            // unrotated bitmap.
                            if (bitmap != null && bitmap != tmpBitmap) {
                                tmpBitmap.recycle();
                                tmpBitmap = bitmap;
                            }
                        }
                    } catch (Exception e) {
                        UtilWrapper.e(TAG, e, "get jpeg rotation failure");
                    }
                }

                // shrink image if it's necessary
                if (((wid > size) || (hig > size)) && strictly
                        || (crop && wid != hig)) {
                    int tmpWidth = tmpBitmap.getWidth();
                    int tmpHeight = tmpBitmap.getHeight();
                    int dstWidth;
                    int dstHeight;
                    // The longer side is scaled to size and the other keeps the aspect ratio:
                    // 1000×750 with size 400 gives 400×300.
                    if (tmpWidth >= tmpHeight) {
                        dstWidth = size;
                        dstHeight = tmpHeight * size / tmpWidth;
                    } else {
                        dstWidth = tmpWidth * size / tmpHeight;
                        dstHeight = size;
                    }
                    int xOff = 0;
                    int yOff = 0;
                    // For a square crop the longer output side is cut to the shorter, and half the
                    // excess becomes an offset. For 400×300 that gives xOff=50 and a 300×300
                    // output.
                    if (crop) {
                        if (dstWidth > dstHeight) {
                            xOff = (dstWidth - dstHeight) / 2;
                            dstWidth = dstHeight;
                        } else {
                            yOff = (dstHeight - dstWidth) / 2;
                            dstHeight = dstWidth;
                        }
                    }
                    Bitmap out = null;
                    try {
                        out = Bitmap.createBitmap(dstWidth, dstHeight, tmpBitmap.getConfig());
                    } catch (OutOfMemoryError e) {
                        UtilWrapper.w(TAG, "out of memory on translateImageAsSmallBitmap strictly.");
                        // If the output cannot be allocated, the rotated but unshrunk bitmap is
                        // returned instead of null.
                        return tmpBitmap;
                    }
                    Canvas canvas = new Canvas(out);
                    Rect srcRect = new Rect(0, 0, tmpBitmap.getWidth(), tmpBitmap.getHeight());
                    // The destination rectangle extends past the canvas by the offsets on both
                    // sides, so the scaled image is centred and its overflow clipped. For 300×300
                    // with xOff 50 it spans -50..350, so 50 px are cut from each side.
                    Rect dstRect = new Rect(-xOff, -yOff, dstWidth + xOff, dstHeight + yOff);
                    Paint paint = new Paint();
                    UtilWrapper.i(TAG, "translateImageAsSmallBitmap: drawBitmap");
                    canvas.drawBitmap(tmpBitmap, srcRect, dstRect, paint);
                    Bitmap result2 = out;
                    // The intermediate bitmap is recycled, so only the new canvas-backed bitmap
                    // survives.
                    tmpBitmap.recycle();
                    return result2;
                } else {
                    return tmpBitmap;
                }
            }
        } catch (Exception e) {
            UtilWrapper.e(TAG, e, "decode bitmap failure");
            return null;
        }
    }
}
