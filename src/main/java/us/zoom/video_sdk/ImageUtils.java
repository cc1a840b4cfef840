/*
 * Reads, measures, re-encodes and writes Android images for capture paths, size-limited uploads,
 * previews and thumbnails. Compression measures an image with bounds-only decodes and picks a
 * sample size through calculateSampleSizeFits. It then decodes, applies the EXIF rotation, and
 * re-encodes JPEG at falling quality until the bytes fit a limit, or copies the source when it is
 * already small enough. The small-bitmap loaders open a path, a content URI or a downloaded
 * http(s) URL, and pass the bounds to decodeScaledBitmap or decodeScaledBitmapFromPath, which
 * sample, retry on out-of-memory, rotate and may crop. The translateImageAs methods encode those
 * bitmaps into a stream or, through writeToFile, into a file.
 */
package us.zoom.video_sdk;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.renderscript.Allocation;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.nio.channels.FileChannel;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;

import us.zoom.core.helper.ZMLog;
import us.zoom.libtools.utils.ZMContextUtil;
import us.zoom.libtools.utils.ZmStringUtils;

public class ImageUtils {
    private static final String LOG_TAG = "ZmImageUtils";
    private static final String MIME_GIF = "image/gif";
    private static final String MIME_JPEG = "image/jpeg";
    private static final String MIME_PNG = "image/png";
    /**
     * Default pixel cap, compared against width times height in calculateSampleSizeFits; used by
     * the short overloads and as the ImageCompressBuilder default.
     */
    private static final int MAX_PIXELS = 4262400;

    /**
     * Returns a new JPEG path in the capture directory, named by the current second, without
     * creating the file. When that directory is null or cannot be created, it returns a fixed
     * capture.jpg in the app data directory instead.
     */
    public static String getCaptureImagePath() {
        File dir = getCaptureDirectory();
        if (dir != null) {
            if (!dir.exists()) {
                dir.mkdirs();
            }
            if (dir.exists()) {
                String timeStamp = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss", Locale.US).format(new Date());
                String path = dir.getAbsolutePath() + File.separator + timeStamp + ".jpg";
                // Starts at 1 and is bumped before first use, so the first clash yields a name
                // ending in (2).jpg, then (3) and so on.
                int index = 1;
                // append a counter until the file name is unused
                while (new File(path).exists()) {
                    index++;
                    path = dir.getAbsolutePath() + File.separator + timeStamp + "(" + index + ").jpg";
                }
                return path;
            }
        }
        // Reached when the platform gives no DCIM directory or mkdirs could not create the
        // subfolder.
        return MediaFileHelper.getDataDirPath() + "/capture.jpg";
    }

    /**
     * Resolves the app.example folder under the public DCIM directory and tries to create it. The
     * returned directory may still not exist if mkdirs fails; it is null only when the platform
     * returns no DCIM directory.
     */
    public static File getCaptureDirectory() {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        if (dir != null) {
            dir = new File(dir.getAbsolutePath() + "/app.example");
            if (!dir.exists()) {
                dir.mkdirs();
            }
        }
        return dir;
    }

    /**
     * Uses the default pixel cap, no region, no fit check, no forced re-encode, and RGB_565
     * decoding.
     */
    public static boolean compressUriToFile(Context context, Uri imageUri, String dst, int maxSizeLimit) {
        return compressUriToFile(context, imageUri, dst, maxSizeLimit, MAX_PIXELS, false, false, Bitmap.Config.RGB_565);
    }

    /**
     * Same as the full overload, with no region limit.
     */
    public static boolean compressUriToFile(Context context, Uri imageUri, String dst, int maxSizeLimit, int maxPixels, boolean scaleToFit, boolean centerCrop, Bitmap.Config config) {
        return compressUriToFile(context, imageUri, dst, maxSizeLimit, maxPixels, null, scaleToFit, centerCrop, config);
    }

    /**
     * Compresses an image from a given {@link Uri} into a JPEG file that meets the specified size and dimension constraints.
     *
     * <p>If the source is small enough it is copied as is. Otherwise it is decoded with a sample size that fits
     * {@code maxPixel} and {@code region}, rotated according to its EXIF orientation, re-encoded as JPEG and written
     * to the target path. If the source cannot be read directly, it is first copied to a temporary file.</p>
     *
     * @param context      The context used to access the content resolver and file system.
     * @param imageUri     The URI of the image to be processed. Can be a local file URI or a content provider URI.
     * @param dst          The destination path for the compressed image file.
     * @param maxSizeLimit The maximum allowed size of the compressed image in bytes.
     * @param maxPixel     The maximum number of pixels (width * height) allowed for the image; 0 or less for no limit.
     * @param region       A {@link Rect} whose right and bottom give the maximum allowed width and height, or null.
     * @param scaleToFit   If true, the source is copied as is only when its dimensions fit {@code maxPixel} and {@code region}.
     * @param centerCrop   If true, the source is always re-encoded, even when it is small enough to be copied.
     * @param config       The {@link Bitmap.Config} used for decoding the image.
     * @return {@code true} if the image was successfully compressed and saved; {@code false} otherwise.
     */
    public static boolean compressUriToFile(Context context, Uri imageUri, String dst, int maxSizeLimit, int maxPixel, Rect region, boolean scaleToFit, boolean centerCrop, Bitmap.Config config) {
        ZMLog.i(LOG_TAG, "compressImageFromUri: start");
        ContentResolver resolver = context.getContentResolver();
        // All streams are opened before any decision is made, and opening dst for output truncates
        // it at once. Any exception in this block, including a failed open of the URI, goes to the
        // catch, which retries from a local temp copy.
        try (ParcelFileDescriptor descriptor = resolver.openFileDescriptor(imageUri, "r");
             FileInputStream fis = new FileInputStream(descriptor.getFileDescriptor());
             BufferedInputStream bis = new BufferedInputStream(fis);
             FileOutputStream fos = new FileOutputStream(dst);
             FileChannel srcChannel = fis.getChannel();
             FileChannel dstChannel = fos.getChannel();
             ByteArrayOutputStream bos = new ByteArrayOutputStream()) {

            //save the original file as is, don't compress if we can avoid it
            bis.mark(bis.available());
            long size = srcChannel.size();
            // A source at or under the byte limit is copied unchanged unless centerCrop forces a
            // re-encode.
            if (size <= maxSizeLimit && !centerCrop) {
                boolean canCopy = true;
                // With scaleToFit, the copy also requires the dimensions to fit maxPixel and
                // region; if this bounds read throws, canCopy stays true.
                if (scaleToFit) {
                    try (InputStream in = resolver.openInputStream(imageUri)) {
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inJustDecodeBounds = true;
                        BitmapFactory.decodeStream(in, null, options);
                        canCopy = calculateSampleSizeFits(options.outWidth, options.outHeight, maxPixel, region);
                    } catch (Exception ignore) {
                    }
                }
                if (canCopy) {
                    try {
                        // transferFrom can copy fewer bytes than asked. Only a full copy returns
                        // true; a short or failed copy falls through to decoding and re-encoding.
                        if (dstChannel.transferFrom(srcChannel, 0, size) == size) {
                            return true;
                        }
                    } catch (Exception ignore) {
                    }
                }
            }

            // Orientation is read through a separate resolver stream, so it does not move bis; any
            // failure gives 0.
            int orientation = getJpegOrientation(context, imageUri);
            //calculate sample size
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;

            boolean fitRegion = false;
            int currentWidth;
            int currentHeight;
            int sample = 1;
            // Doubles the sample size until the bounds reported for it fit maxPixel and region.
            // sample is doubled once more after the fitting pass, which is why the decode below
            // uses sample >> 1. For 4000x3000 with the default cap, 12,000,000 pixels fail at 1,
            // 2000x1500 fits at 2, sample ends at 4 and the decode uses 2.
            do {
                options.inSampleSize = sample;
                BitmapFactory.decodeStream(bis, null, options);
                // Rewinds to the mark set before the copy check, so the next bounds pass, and the
                // full decode after the loop, read the image from its start.
                bis.reset();

                currentWidth = options.outWidth;
                currentHeight = options.outHeight;
                fitRegion = calculateSampleSizeFits(currentWidth, currentHeight, maxPixel, region);
                sample <<= 1;
            } while (!fitRegion);

            // Zero or negative bounds mean the stream held nothing decodable, and the method fails
            // with a log entry.
            if (currentWidth > 0 && currentHeight > 0) {
                //decode image, apply sample size and correct orientation
                options = new BitmapFactory.Options();
                options.inPreferredConfig = config;
                options.inSampleSize = sample >> 1;
                ZMLog.i(LOG_TAG, "compressImageFromUri: decodeStream");
                Bitmap bitmap = BitmapFactory.decodeStream(bis, null, options);
                // The unrotated bitmap is recycled and replaced. If rotation ran out of memory,
                // the replacement is null and the null check below fails the call.
                if (orientation != 0 && bitmap != null) {
                    Bitmap rotatedBitmap = rotateBitmap(bitmap, orientation);
                    if (!bitmap.isRecycled()) {
                        bitmap.recycle();
                    }
                    bitmap = rotatedBitmap;
                }

                if (bitmap == null) {
                    ZMLog.d(LOG_TAG, "compressImageFromUri failed, decodeStream error");
                    return false;
                }

                //compress
                int quality = 75;
                int count = 0;
                // Tries JPEG quality 75, 50 and 25 while the bytes exceed maxSizeLimit. Once
                // quality reaches 0, the bitmap is halved on each pass: the first halving encodes
                // at 100 and then at 0, and the second encodes at 85 and stops whatever the size.
                // A source that never fits therefore ends as the quarter-side bitmap at quality
                // 85.
                do {
                    if (quality <= 0) {
                        Matrix scale = new Matrix();
                        scale.setScale(0.5f, 0.5f);
                        // transformBitmap recycles the previous bitmap when scaling succeeds, so
                        // only the returned reference stays valid.
                        bitmap = transformBitmap(bitmap, scale);
                        if (bitmap == null) {
                            return false;
                        }
                        bos.reset();
                        try {
                            ZMLog.i(LOG_TAG, "compressImageFromUri: compress");
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 100 - count * 15, bos);
                        } catch (Exception ignore) {
                        }
                        if (++count >= 2) {
                            break;
                        }
                    }
                    bos.reset();
                    try {
                        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bos);
                    } catch (Exception ignore) {
                    }
                    quality -= 25;
                } while (bos.size() > maxSizeLimit);
                // The encoded bytes are already held in bos, so the bitmap can be freed before the
                // file is written.
                if (bitmap != null && !bitmap.isRecycled()) {
                    bitmap.recycle();
                }

                // write final JPEG into a file
                if (MediaFileHelper.prepareOutputFile(dst, false)) {
                    fos.write(bos.toByteArray());
                    fos.flush();
                    return true;
                } else {
                    ZMLog.d(LOG_TAG, "compressImageFromUri failed, write error");
                    return false;
                }
            } else {
                ZMLog.d(LOG_TAG, "compressImageFromUri failed, size error,originalWidth:" + currentWidth + " originalHeight:" + currentHeight);
                return false;
            }
        } catch (Exception e) {
            ZMLog.d(LOG_TAG, e, "compressImageFromUri failed, try copy and compress from fle.");
            // Fallback for sources that cannot be read through the descriptor. The URI content is
            // copied to a temp file named from dst's file name and compressed with
            // compressImageFile, which applies maxPixel but ignores region, scaleToFit and
            // centerCrop.
            final String cacheDir = MediaFileHelper.getTempDirPath(context);
            final String tempCopy = MediaFileHelper.buildTempPath(
                    "pic"/*prefix*/,
                    cacheDir,
                    MediaFileHelper.getFileNameFromPath(dst));
            boolean succ = IoUtils.copyUriToFile(context, imageUri, tempCopy);
            if (succ) {
                if (compressImageFile(tempCopy, dst, maxSizeLimit, maxPixel, config)) {
                    MediaFileHelper.deleteFile(tempCopy);
                    return true;
                }
            }
            ZMLog.d(LOG_TAG, e, "compressImageFromUri failed");
            return false;
        }
    }

    /**
     * Copies an image from the specified source path to a temporary file, compressing it unless it is a GIF.
     *
     * <p>This method handles both GIF and non-GIF images. For GIFs, it performs a direct copy.
     * For other formats, it compresses the image using {@link #compressUriToFile(Context, Uri, String, int, int, boolean, boolean, Bitmap.Config)}.</p>
     *
     * @param site     The source image path or URI.
     * @param prefix   The prefix string to be used in the temporary file name.
     * @param maxSize  The maximum allowed size of the compressed image in bytes.
     * @param maxPixel The maximum number of pixels (width * height) allowed for the image.
     * @return The path to the resulting temporary file, or an empty string on failure.
     */
    public static String copyImageToTempPath(String site, String prefix, int maxSize, int maxPixel) {
        ZMLog.i(LOG_TAG, "copyImageToTempPath: start");
        // The empty string is the failure value for every exit of this method.
        String imgTempPath = "";
        Context context = ZMContextUtil.getContext();
        if (context == null) {
            return imgTempPath;
        }

        boolean sourceImgTemp = false;
        // Strings starting with content: are treated as URIs and typed by the resolver; anything
        // else is treated as a plain file path.
        if (site.startsWith("content:")) {
            ZMLog.i(LOG_TAG, "copyImageToTempPath: is uri");
            Uri uri = Uri.parse(site);
            String mimeType = MediaFileHelper.getMimeType(context, uri);
            String extName;
            if (!ZmStringUtils.isEmptyOrNull(mimeType)) {
                // A GIF is copied byte for byte and never re-encoded; PNG and every other type
                // goes through compression.
                if (MIME_GIF.equals(mimeType)) {
                    sourceImgTemp = true;
                    extName = "gif";
                } else if (MIME_PNG.equals(mimeType)) {
                    extName = "png";
                } else {
                    extName = "jpg";
                }
            } else {
                extName = "jpg";
            }
            imgTempPath = MediaFileHelper.buildTempPath(prefix, ZmStringUtils.safeString(MediaFileHelper.getTempDirPath(context)), extName);
            if (ZmStringUtils.isEmptyOrNull(imgTempPath)) {
                return "";
            }

            boolean ret = false;
            if (sourceImgTemp) {
                // GIF content URIs are copied raw with IoUtils.copyUriToFile.
                ret = IoUtils.copyUriToFile(context, uri, imgTempPath);
            } else {
                // scaleToFit and centerCrop are both true, so the image is always decoded and
                // re-encoded at ARGB_8888, even when it is small enough to copy.
                ret = ImageUtils.compressUriToFile(context, uri, imgTempPath, maxSize, maxPixel, true, true, Bitmap.Config.ARGB_8888);
            }

            if (!ret) {
                return "";
            }
            return ZmStringUtils.safeString(imgTempPath);
        }

        // Plain paths are typed by getImageMimeType, which checks the extension and then the
        // file's leading bytes; any type other than GIF or PNG takes the jpg extension.
        String mimeType = getImageMimeType(site);
        String extName;
        if (MIME_GIF.equals(mimeType)) {
            sourceImgTemp = true;
            extName = "gif";
        } else if (MIME_PNG.equals(mimeType)) {
            extName = "png";
        } else {
            extName = "jpg";
        }

        imgTempPath = MediaFileHelper.buildTempPath(prefix, ZmStringUtils.safeString(MediaFileHelper.getTempDirPath(context)), extName);
        if (ZmStringUtils.isEmptyOrNull(imgTempPath)) {
            return "";
        }

        boolean ret = false;
        if (sourceImgTemp) {
            // GIF files are copied as they are with IoUtils.copyFile.
            ret = IoUtils.copyFile(site, imgTempPath);
        } else {
            ret = ImageUtils.compressUriToFile(context, Uri.parse("file://" + site), imgTempPath, maxSize, maxPixel, true, true, Bitmap.Config.ARGB_8888);
        }

        if (!ret) {
            return "";
        }

        return ZmStringUtils.safeString(imgTempPath);
    }

    /**
     * Compresses src in place, because a null dst is replaced by src below.
     */
    public static boolean compressImageFile(String src, int maxSizeLimit) {
        return compressImageFile(src, null, maxSizeLimit);
    }

    /**
     * Uses the default pixel cap and RGB_565 decoding.
     */
    public static boolean compressImageFile(String src, String dst, int maxSizeLimit) {
        return compressImageFile(src, dst, maxSizeLimit, MAX_PIXELS, Bitmap.Config.RGB_565);
    }

    public static boolean compressImageFile(String src, String dst, int maxSizeLimit, int maxPixel, Bitmap.Config config) {
        return compressImageFile(src, dst, maxSizeLimit, maxPixel, null, config);
    }

    public static boolean compressImageFile(String src, String dst, int maxSizeLimit, int maxPixel, Rect region, Bitmap.Config config) {
        // A non-positive limit can never be met, so the method fails at once.
        if (maxSizeLimit <= 0) {
            return false;
        }

        // A null or empty dst means compress in place, writing over src.
        if (TextUtils.isEmpty(dst)) {
            dst = src;
        }

        int orientation = 0;
        boolean autoRotate = false;
        // Rotation is read only for names ending in a JPEG extension. Any failure is reported and
        // treated as no rotation.
        if (isJpegFileName(src)) {
            try {
                orientation = getJpegRotation(src);
                autoRotate = (orientation > 0);
            } catch (Exception e) {
                ZMLog.e(LOG_TAG, e, "get jpeg rotation failure");
                ErrorReporter errorReporter = ServiceRegistry.getInstance().get(ErrorReporter.class);
                if (errorReporter != null) {
                    errorReporter.report(Thread.currentThread(), e, "ZmImageUtils get jpeg rotation failure");
                }
                orientation = 0;
                autoRotate = false;
            }
        }

        File srcF = new File(src);
        // A file strictly smaller than the limit and needing no rotation is copied to dst, or left
        // untouched when dst is src.
        if (srcF.length() < maxSizeLimit && !autoRotate) {
            if (!dst.equals(src)) {
                return MediaFileHelper.copyFile(src, dst);
            }

            // dst is src and nothing needs changing, so the file stays as it is.
            return true;
        }

        // first, determine the sample size
        BitmapFactory.Options options = new BitmapFactory.Options();
        boolean fitRegion = false;
        options.inJustDecodeBounds = true;

        int sampleSize = 1;
        // Unlike compressUriToFile, sampleSize is doubled only while the bounds do not fit, so it
        // already holds the fitting value when the loop ends. For 4000x3000 with the default cap,
        // 1 fails and 2 gives 2000x1500, which fits.
        do {
            options.inSampleSize = sampleSize;
            BitmapFactory.decodeFile(src, options);
            fitRegion = calculateSampleSizeFits(options.outWidth, options.outHeight, maxPixel, region);
            if (!fitRegion) {
                sampleSize <<= 1;
            }
        } while (!fitRegion);

        // now decode the bitmap with the correct size
        Bitmap tmpBitmap = BitmapLoader.loadBitmap(src, config, sampleSize);
        // A failed full decode ends the call with false before anything is written.
        if (tmpBitmap == null) {
            return false;
        }

        // auto adjust rotation for the jpeg file
        if (autoRotate && orientation > 0) {
            // A failed rotation is reported and the unrotated bitmap is kept. The original is
            // recycled only when a distinct rotated bitmap came back.
            try {
                Bitmap rotated = rotateBitmap(tmpBitmap, orientation);
                if (rotated != null && rotated != tmpBitmap) {
                    tmpBitmap.recycle();
                    tmpBitmap = rotated;
                }
            } catch (Exception e) {
                ZMLog.e(LOG_TAG, e, "rotate bitmap failure");
                ErrorReporter errorReporter = ServiceRegistry.getInstance().get(ErrorReporter.class);
                if (errorReporter != null) {
                    errorReporter.report(Thread.currentThread(), e, "ZmImageUtils rotate bitmap failure");
                }
            }
        }

        // A small file that only needed rotating is saved at quality 100 instead of going through
        // the size loop.
        if (srcF.length() < maxSizeLimit && autoRotate) {
            boolean result = saveBitmapAsJpeg(tmpBitmap, dst,
                    100/*quality*/);
            if (!tmpBitmap.isRecycled()) {
                tmpBitmap.recycle();
            }
            return result;
        }

        // Uses the same quality schedule as compressUriToFile: 75, 50 and 25, then two halvings
        // ending at quality 85.
        int quality = 75;
        int count = 0;
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        while (true) {
            if (quality <= 0) {
                Matrix matrix = new Matrix();
                matrix.setScale(0.5f, 0.5f);
                // transformBitmap recycles the old bitmap when scaling succeeds and returns it
                // unchanged when scaling fails.
                tmpBitmap = transformBitmap(tmpBitmap, matrix);

                os.reset();
                try {
                    tmpBitmap.compress(Bitmap.CompressFormat.JPEG, 100 - count * 15/*quality*/, os);
                } catch (Exception ignore) {
                }
                if (++count >= 2) {
                    break;
                }
            }
            os.reset();
            try {
                tmpBitmap.compress(Bitmap.CompressFormat.JPEG, quality/*quality*/, os);
            } catch (Exception ignore) {
            }
            quality = quality - 25;
            // The size is checked after each quality step, so an image that never fits leaves only
            // through the second halving.
            if (os.size() <= maxSizeLimit) {
                break;
            }
        }

        if (tmpBitmap != null && !tmpBitmap.isRecycled()) {
            tmpBitmap.recycle();
        }

        // write final JPEG into a file
        FileOutputStream fos = null;
        try {
            // The file is opened only after prepareOutputFile succeeds. Any write failure returns
            // false, and both streams are closed in finally.
            if (!MediaFileHelper.prepareOutputFile(dst, false)) {
                return false;
            }

            fos = new FileOutputStream(dst);
            fos.write(os.toByteArray());
            fos.flush();
        } catch (Exception e) {
            return false;
        } finally {
            IoUtils.closeQuietly(fos);
            IoUtils.closeQuietly(os);
        }

        return true;
    }

    /**
     * Save a bitmap as jpeg image file.
     *
     * @param bmp      the bitmap to save
     * @param filePath the path of the target file
     * @param quality  the value between 0 (smallest size)
     *                 and 100 (best quality). If 0 is specified
     *                 it will be set to 100.
     * @return true if success
     */
    public static boolean saveBitmapAsJpeg(Bitmap bmp, String filePath, int quality) {
        if (bmp == null || filePath == null) {
            return false;
        }

        if (quality == 0) {
            quality = 100;
        }

        boolean result = false;
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(filePath);
            // Returns compress's own result. An exception leaves the result false and is logged;
            // the bitmap is not recycled here.
            result = bmp.compress(Bitmap.CompressFormat.JPEG, quality, fos);
        } catch (Exception e) {
            ZMLog.w(LOG_TAG, e, "saveBitmapAsJPEG, save image failed");
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                }
            }
        }
        return result;
    }

    /**
     * Applies the matrix to the whole bitmap with filtering. On success the source is recycled and
     * the new bitmap returned. On failure, or with a null matrix, the source itself comes back; a
     * null source gives null.
     */
    public static Bitmap transformBitmap(Bitmap src, Matrix matrix) {
        if (src == null) {
            return null;
        }

        if (matrix == null) {
            return src;
        }

        Bitmap dst = null;
        try {
            dst = Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix, true);
        } catch (Exception e) {
            ZMLog.e(LOG_TAG, e, "scale bitmap failure");
            ErrorReporter errorReporter = ServiceRegistry.getInstance().get(ErrorReporter.class);
            if (errorReporter != null) {
                errorReporter.report(Thread.currentThread(), e, "ZmImageUtils scale bitmap failure");
            }
        }

        if (dst != null) {
            if (!src.isRecycled()) {
                src.recycle();
            }

            src = dst;
        }

        return src;
    }

    /**
     * Rotates by the given degrees. Only OutOfMemoryError is caught, giving null; the source is
     * never recycled here, so callers recycle it when a different bitmap is returned.
     */
    public static Bitmap rotateBitmap(Bitmap src, int rotate) {
        Matrix m = new Matrix();
        m.postRotate(rotate);
        Bitmap dst = null;
        try {
            dst = Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), m, true);
        } catch (OutOfMemoryError er) {
            return null;
        }
        return dst;
    }

    /**
     * Maps the three EXIF rotation tags to degrees; every other value, including normal, undefined
     * and the flip or transpose tags, maps to 0.
     */
    private static int orientationToDegrees(int oritentation) {
        int degree = 0;

        switch (oritentation) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                degree = 90;
                break;

            case ExifInterface.ORIENTATION_ROTATE_180:
                degree = 180;
                break;

            case ExifInterface.ORIENTATION_ROTATE_270:
                degree = 270;
                break;

            default:
                degree = 0;
                break;
        }

        return degree;
    }

    /**
     * Reads the EXIF orientation from the file at src, treating a missing tag as normal, so the
     * result is 0. An IOException from opening the EXIF data propagates to the caller.
     */
    public static int getJpegRotation(String src) throws IOException {
        int orientation = ExifInterface.ORIENTATION_NORMAL;
        ZMLog.i(LOG_TAG, "getJpegRotation: start");
        orientation = new ExifInterface(src).getAttributeInt(
                ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

        return orientationToDegrees(orientation);
    }

    /**
     * URI counterpart of getJpegRotation that reads EXIF from a resolver stream; a null input, a
     * missing tag or any failure yields 0.
     */
    private static int getJpegOrientation(Context context, Uri imageUri) {
        if (context == null || imageUri == null) {
            return 0;
        }
        int degrees = 0;
        try (InputStream inputStream = context.getContentResolver().openInputStream(imageUri)) {
            if (inputStream == null) {
                return 0;
            }
            degrees = orientationToDegrees(new ExifInterface(inputStream).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL));
        } catch (Exception e) {
            // ignore
        }
        ZMLog.i(LOG_TAG, "getJpegRotation: angle=" + degrees);

        return degrees;
    }

    /**
     * Decides by name only, matching the two extensions in all lowercase or all uppercase; a
     * mixed-case name such as .Jpg does not match.
     */
    private static boolean isJpegFileName(String src) {
        if (src == null)
            return false;

        return src.endsWith(".jpg") || src.endsWith(".JPG")
                || src.endsWith(".jpeg") || src.endsWith(".JPEG");
    }

    /**
     * Receives the ImageView that was sized and the path to load, or null when the placeholder was
     * set instead.
     */
    public interface ImageBindCallback {
        void onImageBound(ImageView iv, String imagePath);
    }

    /**
     * Set an image to the ImageView, and also set the view's with and height.
     *
     * @param context         application context object
     * @param iv              the ImageView object for the image
     * @param imageLocalPath  local path of the image file
     * @param maxWidth        maximum width for the image. This value is the view size of the image
     * @param placeHolder     the drawable id for placeholder of image
     * @param bindImageResult a callback invoked when the image is bounded
     */
    public static void setImageWithPreview(Context context,
                                           ImageView iv,
                                           final String imageLocalPath,
                                           final int maxWidth,
                                           final int placeHolder,
                                           ImageBindCallback bindImageResult) {
        // With no path, the placeholder is shown and the callback is given null.
        if (imageLocalPath == null || imageLocalPath.isEmpty()) {
            iv.setBackground(null);
            iv.setPadding(0, 0, 0, 0);
            iv.setImageResource(placeHolder);
            if (bindImageResult != null) {
                bindImageResult.onImageBound(iv, null);
            }
            return;
        }

        int w = 0;
        int h = 0;
        final Uri imageUri = Uri.parse("file://" + imageLocalPath);
        try {
            BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
            bitmapOptions.inJustDecodeBounds = true;

            // decode the bounds only
            try (InputStream boundsStream = context.getContentResolver().openInputStream(imageUri)) {
                BitmapFactory.decodeStream(boundsStream, null, bitmapOptions);
            }

            int originalWidth = bitmapOptions.outWidth;
            int originalHeight = bitmapOptions.outHeight;

            // We should calculate the correct with and height based on the
            // rotation that the image shows.
            int rotation = readExifOrientation(imageLocalPath);
            // For the two orientation values tested here, width and height are swapped before
            // sizing, so the view matches the image as shown.
            boolean rotated = (rotation == 6 || rotation == 8);
            w = rotated ? originalHeight : originalWidth;
            h = rotated ? originalWidth : originalHeight;

            // scale down it
            if (originalWidth > maxWidth || originalHeight > maxWidth) {
                // Shrinks the longer side to maxWidth while keeping the aspect ratio. For
                // 4000x3000 at maxWidth 400 the factor is max(10, 7.5) = 10, giving 400x300.
                float scaleFactor = Math.max((float) w / (float) maxWidth,
                        (float) h / (float) maxWidth);
                w = (int) ((float) w / scaleFactor);
                h = (int) ((float) h / scaleFactor);
            }
        } catch (Exception e) {
            ZMLog.w(LOG_TAG, "setPic, decode bitmap bounds failed. pic=%s", imageLocalPath);
        }

        // Unreadable bounds leave w and h at 0, which sends the call to the placeholder branch.
        if (w > 0 && h > 0) {
            iv.setBackgroundResource(0);
            iv.setPadding(0, 0, 0, 0);

            float scale = context.getResources().getDisplayMetrics().density;
            // Rounds density plus one half, so a density of 2.0 gives round(2.5) = 3 and 3.0 gives
            // 4. This caps how far calculateSampleSize may double the size.
            int roundPx = Math.round(scale + 0.5f);

            // Scale the view up by a power of two, limited by the screen density and maxWidth.
            int scaleFactor = calculateSampleSize(w, h, maxWidth, roundPx);
            // The view is sized to the scaled image. For 100x80 at maxWidth 400 with a cap of 3,
            // the factor is 4 and the view becomes 400x320.
            iv.getLayoutParams().width = w * scaleFactor;
            iv.getLayoutParams().height = h * scaleFactor;

            // The drawable is cleared and the image itself is left to the callback, which receives
            // the path.
            iv.setImageResource(0);
            if (bindImageResult != null) {
                bindImageResult.onImageBound(iv, imageLocalPath);
            }
        } else {
            iv.setBackground(null);
            iv.setPadding(0, 0, 0, 0);

            iv.setImageResource(placeHolder);
            if (bindImageResult != null) {
                bindImageResult.onImageBound(iv, null);
            }
        }
    }

    /**
     * Doubles both sides while the factor is below density and neither doubled side would exceed
     * maxWidth, then returns the power of two reached. Both sides are treated alike, so argument
     * order does not matter. For example, 100 and 80 with maxWidth 400 and density 3 go to 200/160
     * (factor 2), then 400/320 (factor 4), and the loop stops because 4 is not below 3.
     */
    private static int calculateSampleSize(int h, int w, int maxWidth, int density) {
        int scaleFactor = 1;
        while (scaleFactor < density) {
            if (h << 1 > maxWidth || w << 1 > maxWidth) {
                break;
            }
            h <<= 1;
            w <<= 1;
            scaleFactor <<= 1;
        }
        return scaleFactor;
    }

    /**
     * Read exif data and return the orientation of the image
     *
     * @param imagePath path of the image
     * @return orientation of the image file, default value is
     * ExifInterface.ORIENTATION_NORMAL
     */
    private static int readExifOrientation(String imagePath) {
        int orientation = ExifInterface.ORIENTATION_NORMAL;
        try {
            // Returns the raw EXIF tag value, not degrees; callers compare it with tag values.
            ExifInterface exifInterface = new ExifInterface(imagePath);
            orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    orientation);
        } catch (IOException e) {
            ZMLog.d(LOG_TAG, e.getMessage());
        }

        return orientation;
    }

    /**
     * Valid means a bounds-only decode reports positive width and height; no pixel memory is
     * allocated for the check.
     */
    public static boolean isValidImageFile(String filePathName) {
        if (ZmStringUtils.isEmptyOrNull(filePathName)) {
            return false;
        }

        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        try {
            BitmapFactory.decodeFile(filePathName, options);
        } catch (Exception e) {
            ZMLog.w(LOG_TAG, e, "isValidImageFile, decode image bounds exception. pathName=%s", filePathName);
            return false;
        }

        if (options.outWidth > 0 && options.outHeight > 0) {
            return true;
        }

        return false;
    }

    /**
     * Applies the same test as isValidImageFile to a URI read through the app context's resolver;
     * a missing context or an open failure gives false.
     */
    public static boolean isValidImageUri(Uri uri) {
        if (uri == null) {
            return false;
        }

        Context context = ZMContextUtil.getContext();
        if (context == null) {
            return false;
        }

        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        try (InputStream inputStream = context.getContentResolver().openInputStream(uri)) {
            BitmapFactory.decodeStream(inputStream, null, options);
        } catch (Exception e) {
            ZMLog.w(LOG_TAG, e, "isValidImageFile, decode image bounds exception. Uri=%s", uri.toString());
            return false;
        }

        if (options.outWidth > 0 && options.outHeight > 0) {
            return true;
        }

        return false;
    }

    /**
     * Returns the thumbnail embedded in the EXIF data, not a scaled copy of the image; null when
     * there is none or reading fails.
     */
    public static Bitmap getJpegThumbnail(String path) {
        if (ZmStringUtils.isEmptyOrNull(path)) {
            return null;
        }
        Bitmap bmp = null;
        File file = new File(path);
        ExifInterface exif;
        try {
            exif = new ExifInterface(file.getPath());
            if (exif.hasThumbnail()) {
                byte[] thumbnail = exif.getThumbnail();
                if (thumbnail != null) {
                    bmp = BitmapFactory.decodeByteArray(thumbnail, 0, thumbnail.length, new BitmapFactory.Options());
                }
            }
        } catch (Exception e) {
            ZMLog.e(LOG_TAG, e, "getJpegThumbnail, decode thumbnail failed");
            ErrorReporter errorReporter = ServiceRegistry.getInstance().get(ErrorReporter.class);
            if (errorReporter != null) {
                errorReporter.report(Thread.currentThread(), e, "ZmImageUtils getJpegThumbnail, decode thumbnail failed");
            }
        }
        return bmp;
    }

    /**
     * A fragment is invalid when it is null, has no activity, or its activity is finishing or
     * destroyed.
     */
    public static boolean isFragmentInvalid(Fragment fragment) {
        if (fragment == null) {
            return true;
        }
        Activity activity = fragment.getActivity();
        if (activity == null) {
            return true;
        }
        return !isActivityAlive(activity);
    }

    /**
     * Only an Activity can be reported dead; null and non-activity contexts count as alive.
     */
    public static boolean isContextAlive(Context context) {
        if (context == null) {
            return true;
        }
        if (!(context instanceof Activity)) {
            return true;
        }
        return isActivityAlive((Activity) context);
    }

    /**
     * PNG wrapper with no crop.
     */
    public static boolean translateImageAsSmallPngInArea(Context context, Uri imageUri, int maxArea, String dstPath) throws FileNotFoundException {
        return translateImageAsSmallPngInArea(context, imageUri, maxArea, false, dstPath);
    }

    /**
     * Opens dstPath and delegates to the stream overload; a path that cannot be opened throws
     * FileNotFoundException.
     */
    public static boolean translateImageAsSmallPngInArea(Context context, Uri imageUri, int maxArea, boolean useTopCrop, String dstPath) throws FileNotFoundException {
        if (dstPath == null) {
            return false;
        }
        return writeToFile(dstPath, output -> translateImageAsSmallPngInArea(context, imageUri, maxArea, useTopCrop, output));
    }

    /**
     * Encodes the area-limited bitmap as PNG, passing the shared quality 60, which the PNG encoder
     * ignores.
     */
    public static boolean translateImageAsSmallPngInArea(Context context, Uri imageUri, int maxArea, boolean useTopCrop, OutputStream output) {
        return translateImageAsSmallImageInArea(context, imageUri, maxArea, useTopCrop, output, Bitmap.CompressFormat.PNG);
    }

    /** Writes an image to an output stream; true when it was written. */
    private interface ImageWriter {
        boolean write(OutputStream output);
    }

    /**
     * Opens the file for the writer and closes it when written; a failed close counts as a failed
     * write.
     */
    private static boolean writeToFile(String dstPath, ImageWriter writer) throws FileNotFoundException {
        // A FileNotFoundException from the open is rethrown so callers see a bad path. Any other
        // IOException here can only come from closing the stream.
        try (FileOutputStream output = new FileOutputStream(dstPath)) {
            return writer.write(output);
        } catch (FileNotFoundException e) {
            throw e;
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * A null activity counts as alive; otherwise alive means neither destroyed nor finishing.
     */
    public static boolean isActivityAlive(Activity activity) {
        if (activity == null) {
            return true;
        }

        return !activity.isDestroyed() && !activity.isFinishing();
    }

    /**
     * Wrapper with no crop.
     */
    public static boolean translateImageAsSmallImage(Context context, Uri imageUri, int maxWidth, String dstPath) throws FileNotFoundException {
        return translateImageAsSmallImage(context, imageUri, maxWidth, false, dstPath);
    }

    /**
     * Opens dstPath and delegates to the stream overload; a path that cannot be opened throws
     * FileNotFoundException.
     */
    public static boolean translateImageAsSmallImage(Context context, Uri imageUri, int maxWidth, boolean useTopCrop, String dstPath) throws FileNotFoundException {
        if (dstPath == null) {
            return false;
        }
        return writeToFile(dstPath, output -> translateImageAsSmallImage(context, imageUri, maxWidth, useTopCrop, output));
    }

    /**
     * Here maxWidth is a side length. loadSmallBitmapCropped targets it and the result is encoded
     * as JPEG quality 60 into output, which is not closed here. The bitmap is recycled after
     * encoding; an exception is reported and gives false.
     */
    public static boolean translateImageAsSmallImage(Context context, Uri imageUri, int maxWidth, boolean useTopCrop, OutputStream output) {
        if (context == null || imageUri == null || output == null) {
            return false;
        }
        if (maxWidth <= 0) {
            return false;
        }
        boolean compressed;
        try {
            Bitmap bitmap = loadSmallBitmapCropped(context, imageUri, maxWidth, false, useTopCrop);
            if (bitmap == null) {
                return false;
            }
            compressed = bitmap.compress(Bitmap.CompressFormat.JPEG, 60, output);
            bitmap.recycle();
        } catch (Exception e) {
            ZMLog.e(LOG_TAG, e, "decode bitmap failure, imageUri=%s", imageUri.toString());
            ErrorReporter errorReporter = ServiceRegistry.getInstance().get(ErrorReporter.class);
            if (errorReporter != null) {
                errorReporter.report(Thread.currentThread(), e, "ZmImageUtilsdecode bitmap failure, imageUri=%s", imageUri.toString());
            }
            return false;
        }
        return compressed;
    }

    /**
     * Wrapper with no crop.
     */
    public static boolean translateImageAsSmallJpegInArea(Context context, Uri imageUri, int maxArea, String dstPath) throws FileNotFoundException {
        return translateImageAsSmallJpegInArea(context, imageUri, maxArea, false, dstPath);
    }

    /**
     * Opens dstPath and delegates to the stream overload; a path that cannot be opened throws
     * FileNotFoundException.
     */
    public static boolean translateImageAsSmallJpegInArea(Context context, Uri imageUri, int maxArea, boolean useTopCrop, String dstPath) throws FileNotFoundException {
        if (dstPath == null) {
            return false;
        }
        return writeToFile(dstPath, output -> translateImageAsSmallJpegInArea(context, imageUri, maxArea, useTopCrop, output));
    }

    /**
     * JPEG form of the shared area-limited encode.
     */
    public static boolean translateImageAsSmallJpegInArea(Context context, Uri imageUri, int maxArea, boolean useTopCrop, OutputStream output) {
        return translateImageAsSmallImageInArea(context, imageUri, maxArea, useTopCrop, output, Bitmap.CompressFormat.JPEG);
    }

    /**
     * The third argument is passed on as the area limit of loadSmallBitmapInArea, with no crop.
     */
    public static Bitmap loadSmallBitmap2(Context context, Uri imageUri, int maxWidth, boolean isCircle) {
        return loadSmallBitmapInArea(context, imageUri, maxWidth, isCircle, false);
    }

    /**
     * Treats maxWidth as a pixel area. The source is opened by scheme: http(s) is downloaded to a
     * file first, any other scheme goes through the resolver, and a string with no scheme is
     * opened as a file path. Only the bounds are read here; decodeScaledBitmap does the full
     * decode.
     */
    public static Bitmap loadSmallBitmapInArea(Context context, Uri imageUri, final int maxWidth, boolean isCircle, boolean useTopCrop) {
        Uri _imageUri = imageUri;
        ZMLog.i(LOG_TAG, "translateImageAsSmallBitmapInArea: start");
        if (context == null || imageUri == null) {
            return null;
        }
        if (maxWidth <= 0) {
            return null;
        }
        InputStream is = null;
        try {
            BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
            bitmapOptions.inJustDecodeBounds = true;

            String scheme = imageUri.getScheme();
            String uriString = imageUri.toString();
            // After a download, _imageUri points at the local file, so decodeScaledBitmap reads
            // that file instead of fetching the URL again.
            if ("http".equalsIgnoreCase(scheme)
                    || "https".equalsIgnoreCase(scheme)) {
                // A failed download, reported as null, ends the load with null.
                String imgFilePath = MediaFileHelper.downloadUrlToFile(context, new URL(imageUri.toString()));
                if (imgFilePath != null) {
                    is = new FileInputStream(imgFilePath);
                    _imageUri = Uri.parse("file://" + imgFilePath);
                } else {
                    return null;
                }
            } else if (!ZmStringUtils.isEmptyOrNull(scheme)) {
                ContentResolver resolver = context.getContentResolver();
                is = resolver.openInputStream(imageUri);
            } else {
                is = new FileInputStream(uriString);
                _imageUri = Uri.parse("file://" + uriString);
            }

            // decode the bounds only
            ZMLog.i(LOG_TAG, "translateImageAsSmallBitmapInArea: decodeStream");
            BitmapFactory.decodeStream(is, null, bitmapOptions);

            // Derives the long-side target from the area as sqrt(aspect × area). For 4000x3000 and
            // 40000, sqrt(1.333 × 40000) = 230 and 230 × 3000 / 4000 = 172, so the target is
            // max(230, 172) = 230. For 3000x4000 it is max(173, 230) = 230, so the long side aims
            // at about 230 pixels either way.
            int imageWidth = (int) Math.sqrt((float) bitmapOptions.outWidth / (float) bitmapOptions.outHeight * (float) maxWidth);
            int imageHeight = Math.max(imageWidth, imageWidth * bitmapOptions.outHeight / bitmapOptions.outWidth);

            Bitmap bitmap = decodeScaledBitmap(context, _imageUri, bitmapOptions.outWidth, bitmapOptions.outHeight, imageHeight, isCircle, useTopCrop);
            return bitmap;
        } catch (Exception e) {
            ZMLog.e(LOG_TAG, e, "decode bitmap failure");
            ErrorReporter errorReporter = ServiceRegistry.getInstance().get(ErrorReporter.class);
            if (errorReporter != null) {
                errorReporter.report(Thread.currentThread(), e, "ZmImageUtils translateImageAsSmallBitmapInArea bitmap failure=%s", _imageUri.toString());
            }
        } finally {
            // Only the bounds stream is closed here; decodeScaledBitmap opens its own.
            IoUtils.closeQuietly(is);
        }
        return null;
    }

    /**
     * Shared body of the PNG and JPEG area encoders. It loads the area-limited bitmap without a
     * circle limit, encodes it at quality 60 into output, which stays open for the caller, and
     * recycles the bitmap.
     */
    private static boolean translateImageAsSmallImageInArea(Context context, Uri imageUri, int maxArea, boolean useTopCrop, OutputStream output,
                                                            Bitmap.CompressFormat format) {
        ZMLog.i(LOG_TAG, "translateImageAsSmallImageInArea: start");
        if (context == null || imageUri == null || output == null) {
            return false;
        }
        if (maxArea <= 0) {
            return false;
        }
        boolean compressed;
        try {
            Bitmap bitmap = loadSmallBitmapInArea(context, imageUri, maxArea, false, useTopCrop);
            if (bitmap == null) {
                return false;
            }
            ZMLog.i(LOG_TAG, "translateImageAsSmallImageInArea: bitmap.compress");
            compressed = bitmap.compress(format, 60, output);
            bitmap.recycle();
        } catch (Exception e) {
            ZMLog.e(LOG_TAG, e, "decode bitmap failure, imageUri=%s", imageUri.toString());
            ErrorReporter errorReporter = ServiceRegistry.getInstance().get(ErrorReporter.class);
            if (errorReporter != null) {
                errorReporter.report(Thread.currentThread(), e, "ZmImageUtilsdecode bitmap failure, imageUri=%s", imageUri.toString());
            }
            return false;
        }
        return compressed;
    }

    /**
     * Wrapper with no crop.
     */
    public static Bitmap loadSmallBitmap(Context context, Uri imageUri, int maxWidth, boolean isCircle) {
        return loadSmallBitmapCropped(context, imageUri, maxWidth, isCircle, false);
    }

    /**
     * Wrapper with no crop.
     */
    public static Bitmap loadSmallBitmapFromPath(Context context, String imagePath, int maxWidth, boolean isCircle) {
        return loadSmallBitmapFromPath(context, imagePath, maxWidth, isCircle, false);
    }

    /**
     * Opens the source and reads its bounds the same way as loadSmallBitmapInArea, but passes
     * maxWidth straight to decodeScaledBitmap as the side target.
     */
    public static Bitmap loadSmallBitmapCropped(Context context, Uri imageUri, final int maxWidth, boolean isCircle, boolean useTopCrop) {
        Uri _imageUri = imageUri;
        if (context == null || imageUri == null) {
            return null;
        }
        if (maxWidth <= 0) {
            return null;
        }
        InputStream is = null;
        try {
            BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
            bitmapOptions.inJustDecodeBounds = true;

            String scheme = imageUri.getScheme();
            String uriString = imageUri.toString();
            if ("http".equalsIgnoreCase(scheme)
                    || "https".equalsIgnoreCase(scheme)) {
                String imgFilePath = MediaFileHelper.downloadUrlToFile(context, new URL(imageUri.toString()));
                if (imgFilePath != null) {
                    is = new FileInputStream(imgFilePath);
                    _imageUri = Uri.parse("file://" + imgFilePath);
                } else {
                    return null;
                }
            } else if (!ZmStringUtils.isEmptyOrNull(scheme)) {
                ContentResolver resolver = context.getContentResolver();
                is = resolver.openInputStream(imageUri);
            } else {
                is = new FileInputStream(uriString);
                _imageUri = Uri.parse("file://" + uriString);
            }

            // decode the bounds only
            BitmapFactory.decodeStream(is, null, bitmapOptions);

            Bitmap bitmap = decodeScaledBitmap(context, _imageUri, bitmapOptions.outWidth, bitmapOptions.outHeight, maxWidth, isCircle, useTopCrop);

            return bitmap;
        } catch (Exception e) {
            ZMLog.e(LOG_TAG, e, "decode bitmap failure");
            ErrorReporter errorReporter = ServiceRegistry.getInstance().get(ErrorReporter.class);
            if (errorReporter != null) {
                errorReporter.report(Thread.currentThread(), e, "ZmImageUtils decode bitmap failure=%s", _imageUri.toString());
            }
        } finally {
            IoUtils.closeQuietly(is);
        }
        return null;
    }

    /**
     * Returns the raw bytes when the file is within maxSizeLimit, otherwise a JPEG preview at
     * quality 75 whose bytes fit the limit. Bad input, a missing file, zero bounds or a read
     * failure give null.
     */
    public static byte[] getPreviewData(String imagePath, int maxSizeLimit) {
        if (ZmStringUtils.isEmptyOrNull(imagePath)
                || maxSizeLimit <= 0) {
            return null;
        }

        final int PREV_WIDTH = 200;

        File file = new File(imagePath);
        if (!file.exists() || !file.isFile()) {
            return null;
        }
        BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
        bitmapOptions.inJustDecodeBounds = true;
        // decode the bounds only
        try {
            BitmapFactory.decodeFile(imagePath, bitmapOptions);
        } catch (Exception ignore) {
            return null;
        }

        // Rejects files that are not decodable images before any bytes are copied.
        if (bitmapOptions.outHeight == 0 || bitmapOptions.outWidth == 0) {
            return null;
        }

        // The original encoded bytes are returned as they are, with no rotation applied.
        if (file.length() <= maxSizeLimit) {
            try (ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                 FileInputStream fis = new FileInputStream(file)) {
                byte[] buf = new byte[8192];
                int len = 0;
                while ((len = fis.read(buf)) > 0) {
                    byteArrayOutputStream.write(buf, 0, len);
                }
                return byteArrayOutputStream.toByteArray();
            } catch (Exception e) {
                ZMLog.e(LOG_TAG, e, "getPreviewData read file failed");
                ErrorReporter errorReporter = ServiceRegistry.getInstance().get(ErrorReporter.class);
                if (errorReporter != null) {
                    errorReporter.report(Thread.currentThread(), e, "ZmImageUtils getPreviewData read file failed");
                }
            }
        } else {
            // The preview budget is 200 × 200 = 40000, divided by sampleSize on each pass: 40000,
            // 10000, 2500, 625, 156 and so on until the JPEG fits.
            final int maxPreviewAreaSize = PREV_WIDTH * PREV_WIDTH;
            ByteArrayOutputStream os = new ByteArrayOutputStream();

            int sampleSize = 1;
            do {
                // BitmapLoader gets the shrinking area budget, and the file is decoded afresh on
                // every pass.
                Bitmap tmpBitmap = BitmapLoader.loadBitmap(imagePath, maxPreviewAreaSize / sampleSize, false, false);
                if (isJpegFileName(imagePath)) {
                    try {
                        // The rotation is applied on every pass, so each smaller bitmap is upright
                        // too.
                        int orientation = getJpegRotation(imagePath);
                        if (orientation > 0 && tmpBitmap != null) {
                            Bitmap rotated = rotateBitmap(tmpBitmap, orientation);
                            if (rotated != null && rotated != tmpBitmap) {
                                tmpBitmap.recycle();
                                tmpBitmap = rotated;
                            }
                        }
                    } catch (Exception e) {
                        ZMLog.e(LOG_TAG, e, "get jpeg rotation failure");
                        ErrorReporter errorReporter = ServiceRegistry.getInstance().get(ErrorReporter.class);
                        if (errorReporter != null) {
                            errorReporter.report(Thread.currentThread(), e, "ZmImageUtils get jpeg rotation failure");
                        }
                    }
                }
                os.reset();
                tmpBitmap.compress(Bitmap.CompressFormat.JPEG/*format*/, 75/*quality*/, os);
                sampleSize <<= 2;    // 1, 4, 16, 64, 256
            } while (os.size() > maxSizeLimit);

            ZMLog.i(LOG_TAG, "getPreviewImgData with sample %d", sampleSize);
            byte[] ret = os.toByteArray();
            try {
                os.close();
            } catch (IOException ignored) {
            }
            return ret;
        }
        // Reached only when reading a small file failed.
        return null;
    }

    /**
     * File-path counterpart of loadSmallBitmapCropped. A missing file gives null; the bounds come
     * from decodeFile and decodeScaledBitmapFromPath does the decode.
     */
    public static Bitmap loadSmallBitmapFromPath(Context context, String filePath, int maxWidth, boolean isCircle, boolean useTopCrop) {
        if (context == null || filePath == null || !(new File(filePath).exists())) {
            return null;
        }
        if (maxWidth <= 0) {
            return null;
        }
        try {
            BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
            bitmapOptions.inJustDecodeBounds = true;

            // decode the bounds only
            BitmapFactory.decodeFile(filePath, bitmapOptions);

            return decodeScaledBitmapFromPath(context, filePath, bitmapOptions.outWidth, bitmapOptions.outHeight, maxWidth, isCircle, useTopCrop);
        } catch (Exception e) {
            ZMLog.e(LOG_TAG, e, "decode bitmap failure");
            ErrorReporter errorReporter = ServiceRegistry.getInstance().get(ErrorReporter.class);
            if (errorReporter != null) {
                errorReporter.report(Thread.currentThread(), e, "ZmImageUtils translateImageAsSmallBitmap bitmap failure=%s", filePath);
            }
        }
        return null;
    }

    /**
     * Decodes the image at a sample size chosen for maxWidth, reopening the source the same way as
     * the loaders. It then rotates a JPEG by its EXIF tag and, when asked, fits and crops the
     * result onto a new bitmap.
     */
    private static Bitmap decodeScaledBitmap(Context context, Uri imageUri, int originalWidth,
                                             int originalHeight, int maxWidth, boolean isCircle, boolean useTopCrop) {
        ZMLog.i(LOG_TAG, "translateImageAsSmallBitmap: start");
        if (context == null || imageUri == null) {
            return null;
        }
        if (maxWidth <= 0) {
            return null;
        }
        try {
            // The EXIF rotation is read from the file path this URI resolves to, and applied only
            // when that path has a JPEG extension.
            String imagePath = getUriFilePath(context, imageUri);
            int width = originalWidth;
            int height = originalHeight;
            int scale = 1;
            // raise the sample size while the image stays large enough for maxWidth
            if (useTopCrop) {
                // With useTopCrop, either side alone can stop the loop. While scale is below 3, it
                // stops if the next step would take either side under 3/4 of maxWidth; it also
                // stops once either current side is under 1.5 × maxWidth. For 4000x3000 at 230,
                // this stops at scale 9, where 3000/9 = 333 is under 345.
                while (true) {
                    if (scale < 3 && (originalWidth / (scale + 1) < maxWidth * 3 / 4 || originalHeight / (scale + 1) < maxWidth * 3 / 4)) {
                        break;
                    }
                    if (width < maxWidth * 3 / 2 || height < maxWidth * 3 / 2) {
                        break;
                    }
                    scale++;
                    width = originalWidth / scale;
                    height = originalHeight / scale;
                }
            } else {
                // Without the crop, both sides must fall short to stop. For 4000x3000 at maxWidth
                // 230 (172 and 345 after integer math), scale climbs until 4000/12 = 333 and
                // 3000/12 = 250 are both under 345, so inSampleSize is 12.
                while (true) {
                    if (scale < 3 && (originalWidth / (scale + 1) < maxWidth * 3 / 4 && originalHeight / (scale + 1) < maxWidth * 3 / 4)) {
                        break;
                    }
                    if (width < maxWidth * 3 / 2 && height < maxWidth * 3 / 2) {
                        break;
                    }
                    scale++;
                    width = originalWidth / scale;
                    height = originalHeight / scale;
                }
            }

            BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
            decodeOptions.inSampleSize = scale;
            Uri currentUri = imageUri;
            // Retries the decode with a larger sample on out-of-memory, reopening the source each
            // time. After a download, currentUri points at the local file, so a retry does not
            // download again.
            while (true) {
                Bitmap bitmap;
                InputStream is = null;
                try {
                    String scheme = currentUri.getScheme();
                    String uriString = currentUri.toString();
                    if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
                        String downloadedPath = MediaFileHelper.downloadUrlToFile(context, new URL(currentUri.toString()));
                        if (downloadedPath == null) {
                            return null;
                        }
                        is = new FileInputStream(downloadedPath);
                        currentUri = Uri.parse("file://" + downloadedPath);
                    } else if (!ZmStringUtils.isEmptyOrNull(scheme)) {
                        is = context.getContentResolver().openInputStream(currentUri);
                    } else {
                        is = new FileInputStream(uriString);
                        currentUri = Uri.parse("file://" + uriString);
                    }
                    ZMLog.i(LOG_TAG, "translateImageAsSmallBitmap: decodeStream");
                    // decodeStream returns null for data it cannot decode, which ends the method
                    // with null.
                    bitmap = BitmapFactory.decodeStream(is, null, decodeOptions);
                } catch (OutOfMemoryError oom) {
                    ZMLog.w(LOG_TAG, "out of memory on decodeStream. Reduce size. scale=%d, width=%d, height=%d", scale, width, height);
                    scale++;
                    width = originalWidth / scale;
                    height = originalHeight / scale;
                    decodeOptions.inSampleSize = scale;

                    // For 4000x3000 at maxWidth 230, the cut-off is 57 per side, so retries go on
                    // until scale 71, where the sides are 56 and 42.
                    if (width < maxWidth / 4 && height < maxWidth / 4) {
                        ZMLog.w(LOG_TAG, "giveup loading this bitmap for target size is too small");
                        return null;
                    }
                    continue;
                } finally {
                    IoUtils.closeQuietly(is);
                }

                if (bitmap == null) {
                    return null;
                }

                if (isJpegFileName(imagePath)) {
                    try {
                        int orientation = getJpegRotation(imagePath);
                        if (orientation > 0) {
                            ZMLog.i(LOG_TAG, "translateImageAsSmallBitmap: rotateBitmap");
                            Bitmap rotated = rotateBitmap(bitmap, orientation);
                            if (rotated != null && rotated != bitmap) {
                                bitmap.recycle();
                                bitmap = rotated;
                            }
                        }
                    } catch (Exception e) {
                        ZMLog.e(LOG_TAG, e, "get jpeg rotation failure");
                        ErrorReporter errorReporter = ServiceRegistry.getInstance().get(ErrorReporter.class);
                        if (errorReporter != null) {
                            errorReporter.report(Thread.currentThread(), e, "ZmImageUtils get jpeg rotation failure");
                        }
                    }
                }

                // Returns the decoded bitmap unchanged unless a circle image's sampled size
                // exceeds maxWidth, or a crop was asked for on a non-square image. width and
                // height here are the computed sample dimensions, not those of the decoded bitmap.
                if (!(isCircle && (width > maxWidth || height > maxWidth) || useTopCrop && width != height)) {
                    return bitmap;
                }

                int bitmapWidth = bitmap.getWidth();
                int bitmapHeight = bitmap.getHeight();
                int drawWidth;
                int drawHeight;
                // Fits the longer side to maxWidth; a 500x375 bitmap at maxWidth 230 draws at
                // 230x172.
                if (bitmapWidth >= bitmapHeight) {
                    drawWidth = maxWidth;
                    drawHeight = bitmapHeight * maxWidth / bitmapWidth;
                } else {
                    drawWidth = bitmapWidth * maxWidth / bitmapHeight;
                    drawHeight = maxWidth;
                }

                int drawLeft = 0;
                int drawTop = 0;
                // The crop keeps the centre. For 230x172, drawLeft is 29 and the canvas becomes
                // 172x172, so the 230-wide draw rect spans -29 to 201 and 29 pixels fall off each
                // side.
                if (useTopCrop) {
                    if (drawWidth > drawHeight) {
                        drawLeft = (drawWidth - drawHeight) / 2;
                    } else {
                        drawTop = (drawHeight - drawWidth) / 2;
                    }
                    int shortSide = Math.min(drawWidth, drawHeight);
                    drawWidth = shortSide;
                    drawHeight = shortSide;
                }

                Bitmap bmpTmp;
                try {
                    // If the target bitmap cannot be allocated, the decoded bitmap is returned
                    // without fitting or cropping.
                    bmpTmp = Bitmap.createBitmap(drawWidth, drawHeight, bitmap.getConfig());
                } catch (OutOfMemoryError oom) {
                    ZMLog.w(LOG_TAG, "out of memory on translateImageAsSmallBitmap strictly.");
                    return bitmap;
                }

                Canvas canvas = new Canvas(bmpTmp);
                Paint paint = new Paint();
                ZMLog.i(LOG_TAG, "translateImageAsSmallBitmap: drawBitmap");
                // Drawing the whole source into the destination rect scales it. The source is then
                // recycled and only the new bitmap is returned.
                canvas.drawBitmap(bitmap, new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()), new Rect(-drawLeft, -drawTop, drawWidth + drawLeft, drawHeight + drawTop), paint);
                bitmap.recycle();
                return bmpTmp;
            }
        } catch (Exception e) {
            ZMLog.e(LOG_TAG, e, "decode bitmap failure");
            ErrorReporter errorReporter = ServiceRegistry.getInstance().get(ErrorReporter.class);
            if (errorReporter != null) {
                errorReporter.report(Thread.currentThread(), e, "ZmImageUtils decode bitmap failure");
            }
        }
        return null;
    }

    /**
     * A null context or URI gives null; otherwise MediaFileHelper resolves the path.
     */
    public static String getUriFilePath(Context context, Uri uri) {
        if (context == null || uri == null) {
            return null;
        }

        return MediaFileHelper.resolveUriPath(context, uri);
    }

    /**
     * Decodes srcPath with BitmapLoader and re-encodes it through saveBitmapAsJpeg, so a quality
     * of 0 becomes 100. The decoded bitmap is recycled afterwards.
     */
    public static boolean saveImageAsJpeg(String srcPath, String dstPath, int quality) {

        if (srcPath == null || dstPath == null) {
            return false;
        }

        Bitmap tmpBitmap = BitmapLoader.loadBitmap(srcPath, -1, false, false);
        if (tmpBitmap == null) {
            return false;
        }
        boolean result = saveBitmapAsJpeg(tmpBitmap, dstPath, quality);
        tmpBitmap.recycle();
        return result;
    }

    /**
     * Returns {width, height} as displayed, swapping the decoded bounds for the two orientation
     * values tested; a null or empty path gives {0, 0}.
     */
    public static int[] getImageSize(String path) {
        if (path == null || path.isEmpty()) {
            return new int[]{0, 0};
        }

        BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
        bitmapOptions.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bitmapOptions);

        // We should calculate the correct with and height based on the
        // rotation that the image shows.
        int rotation = readExifOrientation(path);
        boolean rotated = (rotation == 6 || rotation == 8);
        return new int[]{
                rotated ? bitmapOptions.outHeight : bitmapOptions.outWidth,
                rotated ? bitmapOptions.outWidth : bitmapOptions.outHeight
        };

    }

    /**
     * Path-based counterpart of decodeScaledBitmap, with the same sample-size loop, out-of-memory
     * retries, rotation and crop. It decodes with decodeFile and reads EXIF from filePath
     * directly.
     */
    private static Bitmap decodeScaledBitmapFromPath(Context context, String filePath, int originalWidth, int originalHeight, int maxWidth, boolean isCircle, boolean useTopCrop) {
        if (context == null || filePath == null || !(new File(filePath).exists())) {
            return null;
        }
        if (maxWidth <= 0) {
            return null;
        }
        try {
            int width = originalWidth;
            int height = originalHeight;
            int scale = 1;
            // raise the sample size while the image stays large enough for maxWidth
            if (useTopCrop) {
                while (true) {
                    if (scale < 3 && (originalWidth / (scale + 1) < maxWidth * 3 / 4 || originalHeight / (scale + 1) < maxWidth * 3 / 4)) {
                        break;
                    }
                    if (width < maxWidth * 3 / 2 || height < maxWidth * 3 / 2) {
                        break;
                    }
                    scale++;
                    width = originalWidth / scale;
                    height = originalHeight / scale;
                }
            } else {
                while (true) {
                    if (scale < 3 && (originalWidth / (scale + 1) < maxWidth * 3 / 4 && originalHeight / (scale + 1) < maxWidth * 3 / 4)) {
                        break;
                    }
                    if (width < maxWidth * 3 / 2 && height < maxWidth * 3 / 2) {
                        break;
                    }
                    scale++;
                    width = originalWidth / scale;
                    height = originalHeight / scale;
                }
            }

            BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
            decodeOptions.inSampleSize = scale;
            // There is no stream to reopen here; each retry decodes the file again with the larger
            // sample.
            while (true) {
                Bitmap bitmap;
                try {
                    bitmap = BitmapFactory.decodeFile(filePath, decodeOptions);
                } catch (OutOfMemoryError oom) {
                    ZMLog.w(LOG_TAG, "out of memory on decodeStream. Reduce size. scale=%d, width=%d, height=%d", scale, width, height);
                    scale++;
                    width = originalWidth / scale;
                    height = originalHeight / scale;
                    decodeOptions.inSampleSize = scale;

                    if (width < maxWidth / 4 && height < maxWidth / 4) {
                        ZMLog.w(LOG_TAG, "giveup loading this bitmap for target size is too small");
                        return null;
                    }
                    continue;
                }

                if (bitmap == null) {
                    return null;
                }

                if (isJpegFileName(filePath)) {
                    try {
                        int orientation = getJpegRotation(filePath);
                        if (orientation > 0) {
                            Bitmap rotated = rotateBitmap(bitmap, orientation);
                            if (rotated != null && rotated != bitmap) {
                                bitmap.recycle();
                                bitmap = rotated;
                            }
                        }
                    } catch (Exception e) {
                        ZMLog.e(LOG_TAG, e, "get jpeg rotation failure");
                        ErrorReporter errorReporter = ServiceRegistry.getInstance().get(ErrorReporter.class);
                        if (errorReporter != null) {
                            errorReporter.report(Thread.currentThread(), e, "ZmImageUtils get jpeg rotation failure");
                        }
                    }
                }

                // Uses the same return-or-crop test and geometry as decodeScaledBitmap.
                if (!(isCircle && (width > maxWidth || height > maxWidth) || useTopCrop && width != height)) {
                    return bitmap;
                }

                int bitmapWidth = bitmap.getWidth();
                int bitmapHeight = bitmap.getHeight();
                int drawWidth;
                int drawHeight;
                if (bitmapWidth >= bitmapHeight) {
                    drawWidth = maxWidth;
                    drawHeight = bitmapHeight * maxWidth / bitmapWidth;
                } else {
                    drawWidth = bitmapWidth * maxWidth / bitmapHeight;
                    drawHeight = maxWidth;
                }

                int drawLeft = 0;
                int drawTop = 0;
                if (useTopCrop) {
                    if (drawWidth > drawHeight) {
                        drawLeft = (drawWidth - drawHeight) / 2;
                    } else {
                        drawTop = (drawHeight - drawWidth) / 2;
                    }
                    int shortSide = Math.min(drawWidth, drawHeight);
                    drawWidth = shortSide;
                    drawHeight = shortSide;
                }

                Bitmap bmpTmp;
                try {
                    bmpTmp = Bitmap.createBitmap(drawWidth, drawHeight, bitmap.getConfig());
                } catch (OutOfMemoryError oom) {
                    ZMLog.w(LOG_TAG, "out of memory on translateImageAsSmallBitmap strictly.");
                    return bitmap;
                }

                Canvas canvas = new Canvas(bmpTmp);
                Paint paint = new Paint();
                canvas.drawBitmap(bitmap, new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()), new Rect(-drawLeft, -drawTop, drawWidth + drawLeft, drawHeight + drawTop), paint);
                bitmap.recycle();
                return bmpTmp;
            }
        } catch (Exception e) {
            ZMLog.e(LOG_TAG, e, "decode bitmap failure");
            ErrorReporter errorReporter = ServiceRegistry.getInstance().get(ErrorReporter.class);
            if (errorReporter != null) {
                errorReporter.report(Thread.currentThread(), e, "ZmImageUtils decode bitmap failure");
            }
            return null;
        }
    }

    /**
     * Get the round corner image
     *
     * @param bitmap Raw image
     * @param leftTopRatio roundRx
     * @param leftBottomRatio roundRy
     * @return A image that has round corner
     */
    public static Bitmap roundCorners(Bitmap bitmap, float leftTopRatio, float leftBottomRatio) {
        if (bitmap == null) {
            return null;
        }

        //Image frame
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        // The colour only marks the rounded shape. SRC_IN below keeps the bitmap's pixels where
        // the shape was drawn and leaves the rest transparent, so this colour never shows.
        final int color = 0xffff0000;
        final Paint paint = new Paint();
        final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        final RectF rectF = new RectF(rect);
        // Radii scale with the bitmap; 200x100 with ratios 0.1 and 0.2 gives rx = 20 and ry = 20.
        // The input bitmap is not recycled.
        final float roundRx = leftTopRatio * bitmap.getWidth();
        final float roundRy = leftBottomRatio * bitmap.getHeight();

        //drawround Rect
        paint.setAntiAlias(true);
        // Clears the new ARGB_8888 canvas to transparent before the mask is drawn.
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(color);
        canvas.drawRoundRect(rectF, roundRx, roundRy, paint);

        //Show img
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);

        return output;
    }

    /**
     * True when the source decodes as an image and the destination path is given but does not yet
     * hold a decodable image, such as when the destination file is missing.
     */
    public static boolean needsCompression(String sourcePath, String dstPath) {
        return !ZmStringUtils.isEmptyOrNull(sourcePath) && isValidImageFile(sourcePath)
                && !ZmStringUtils.isEmptyOrNull(dstPath) && !isValidImageFile(dstPath);
    }

    /**
     * Blurs a mutable copy of the source with RenderScript at radius 10, leaving the source
     * untouched. Null or recycled input returns null; any exception destroys the RenderScript
     * context and returns null.
     */
    public static Bitmap blurBitmap(Bitmap src) {
        RenderScript rs = null;
        try {
            if (src == null || src.isRecycled()) {
                return null;
            }
            Bitmap outBitmap = src.copy(src.getConfig(), true);
            rs = RenderScript.create(ZMContextUtil.getContext());
            Allocation overlayAlloc = Allocation.createFromBitmap(rs, outBitmap);
            ScriptIntrinsicBlur blur = ScriptIntrinsicBlur.create(rs, overlayAlloc.getElement());
            // The same allocation serves as input and output, so the copy is blurred in place and
            // then copied back into outBitmap.
            blur.setInput(overlayAlloc);
            blur.setRadius(10);
            blur.forEach(overlayAlloc);
            overlayAlloc.copyTo(outBitmap);
            rs.destroy();
            return outBitmap;
        } catch (Exception e) {
            if (rs != null) {
                rs.destroy();
            }
            return null;
        }
    }

    /**
     * Inserts an empty MediaStore image row and returns its URI, on external storage when it is
     * mounted and on internal storage otherwise. Without a context it returns null; no image data
     * is written here.
     */
    public static Uri insertNewImageUri() {
        Context context = ZMContextUtil.getContext();
        if (context == null) {
            return null;
        }
        final ContentResolver resolver = context.getContentResolver();
        ContentValues values = new ContentValues();
        if (Objects.equals(Environment.getExternalStorageState(), Environment.MEDIA_MOUNTED)) {
            return resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        } else {
            return resolver.insert(MediaStore.Images.Media.INTERNAL_CONTENT_URI, new ContentValues());
        }
    }

    /**
     * Get image file mime type by path
     *
     * @param path Image Path
     * @return MIME_JPEG,MIME_PNG,MIME_GIF,unknow
     */
    public static String getImageMimeType(String path) {
        String mimeType = MIME_JPEG;
        if (ZmStringUtils.isEmptyOrNull(path)) {
            return "unknow";
        }
        //get mimeType by uri
        if (path.startsWith("content:") || path.startsWith("file:")) {
            // content: and file: strings ask the resolver first. Only the gif, png and jpeg
            // prefixes are accepted; anything else falls through to the name and byte checks.
            Context context = ZMContextUtil.getContext();
            if (context == null) {
                return "unknow";
            }
            String typeByUri = MediaFileHelper.getMimeType(context, Uri.parse(path));
            if (typeByUri != null) {
                if (typeByUri.startsWith(MIME_GIF)) {
                    return MIME_GIF;
                } else if (typeByUri.startsWith(MIME_PNG)) {
                    return MIME_PNG;
                } else if (typeByUri.startsWith(MIME_JPEG)) {
                    return MIME_JPEG;
                }
            }
        }

        //get mimeType by path
        String path1 = path.trim();
        // The extension is the text after the last dot, and only jpg, png and gif, in any case,
        // are recognised there. A .jpeg name therefore goes on to the byte check.
        int point = path1.lastIndexOf(".");
        if (point != -1) {
            String end = path.substring(point + 1);
            if (TextUtils.equals("jpg", end.toLowerCase())) {
                mimeType = MIME_JPEG;
            } else if (TextUtils.equals("png", end.toLowerCase())) {
                mimeType = MIME_PNG;
            } else if (TextUtils.equals("gif", end.toLowerCase())) {
                mimeType = MIME_GIF;
            } else {
                mimeType = null;
            }
        } else {
            mimeType = null;
        }
        if (mimeType == null) {
            // With no known extension, the first ten bytes are compared with fixed GIF, PNG and
            // JPEG signatures; an open or read failure leaves the type unknown.
            try (FileInputStream fileInputStream = new FileInputStream(path)) {
                byte[] buffer = new byte[10];
                fileInputStream.read(buffer);
                if (buffer[0] == 0x47 && buffer[1] == 0x49 && buffer[2] == 0x46) {
                    mimeType = MIME_GIF;
                } else if (buffer[1] == 0x50 && buffer[2] == 0x4E && buffer[3] == 0x47) {
                    mimeType = MIME_PNG;
                } else if (buffer[6] == 0x4a && buffer[7] == 0x46 && buffer[8] == 0x49 && buffer[9] == 0x46) {
                    mimeType = MIME_JPEG;
                }
            } catch (Exception e) {
                //do nothing
            }
        }
        if (mimeType == null) {
            // Unrecognised types get the literal unknow, the same value returned for an empty path
            // or a missing context.
            mimeType = "unknow";
        }

        return mimeType;
    }

    /**
     * Fits when width × height is within maxPixels, a check that any non-positive cap disables. If
     * a region is given, the width must also be at most region.right and the height at most
     * region.bottom; left and top are ignored. For example, 2000x1500 = 3,000,000 fits the default
     * cap with no region.
     */
    private static boolean calculateSampleSizeFits(int originalWidth, int originalHeight, int maxPixels, Rect region) {
        if (maxPixels > 0 && originalWidth * originalHeight > maxPixels) {
            return false;
        }

        return region == null || (originalWidth <= region.right && originalHeight <= region.bottom);
    }

    /**
     * Collects the arguments for the full compressUriToFile overload. Defaults are the class pixel
     * cap, RGB_565, no region and both flags false; targetSize stays 0 until set and is passed as
     * the byte limit.
     */
    public static final class ImageCompressBuilder {
        private int maxPixels = MAX_PIXELS;
        private int targetSize;
        private Rect region;
        private boolean scaleToFit;
        private boolean centerCrop;
        private Bitmap.Config config = Bitmap.Config.RGB_565;
        private final Context context;
        private final String path;
        private final Uri uri;

        public ImageCompressBuilder(Context context, Uri uri, String path) {
            this.context = context;
            this.uri = uri;
            this.path = path;
        }

        public ImageCompressBuilder setMaxPixels(int maxPixels) {
            this.maxPixels = maxPixels;
            return this;
        }

        public ImageCompressBuilder setTargetSize(int targetSize) {
            this.targetSize = targetSize;
            return this;
        }

        public ImageCompressBuilder setRegion(Rect region) {
            this.region = region;
            return this;
        }

        public ImageCompressBuilder setScaleToFit(boolean scaleToFit) {
            this.scaleToFit = scaleToFit;
            return this;
        }

        public ImageCompressBuilder setCenterCrop(boolean centerCrop) {
            this.centerCrop = centerCrop;
            return this;
        }

        public ImageCompressBuilder setConfig(Bitmap.Config config) {
            this.config = config;
            return this;
        }

        /**
         * Runs the compression synchronously on the calling thread and returns its result; the
         * builder keeps its settings and can be executed again.
         */
        public boolean execute() {
            return compressUriToFile(
                    context,
                    uri,
                    path,
                    targetSize,
                    maxPixels,
                    region,
                    scaleToFit,
                    centerCrop,
                    config);
        }

    }
}
