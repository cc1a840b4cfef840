/*
 * Decodes a local image file into a reduced ARGB pixel array and packages it with its width and
 * height. getBitmapByPath calls decodeImage. decodeImage first reads only the image bounds, then
 * derives a target size that keeps the aspect ratio within a fixed pixel area. It then decodes a
 * reduced bitmap through SmallBitmapDecoder and copies its pixels out before recycling it.
 * Failures return an empty pixel array, so callers should test the array length: an allocation
 * failure leaves the size already filled in.
 */
package us.zoom.internal;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

import us.zoom.video_effects.SmallBitmapDecoder;
import us.zoom.video_effects.StreamUtils;

public class NativeBitmap {
    private static final String TAG = "NativeBitmap";
    /**
     * Pixel-area cap for the decoded image: 1280*960 = 1,228,800 pixels.
     */
    private static final int VIDEO_EFFECT_IMAGE_MAX_AREA = 1280*960;

    /**
     * The same two values as width and height; getBitmapByPath sets all three from one two-element
     * array.
     */
    public int[] sizes = new int[2];
    public int[] pixels = null;
    public int width;
    public int height;
    /**
     * @param url - local file path
     * @param size receives the width and height of the decoded image
     * @return the decoded pixels, or an empty array on failure
     */
    private static int[] decodeImage(String url, int[] size){
        // With no path there is nothing to decode; size stays untouched.
        if(UtilWrapper.isEmptyOrNull(url)){
            return new int[0];
        }
        // size must have exactly two slots (width, height), because it is written by index below.
        if(size.length != 2){
            return new int[0];
        }
        UtilWrapper.i(TAG, "decodeImage, before decode image");
        Bitmap bmp = null;
        Bitmap.Config config= Bitmap.Config.ARGB_8888;
        if(!UtilWrapper.isEmptyOrNull(url)){
            File file = new File(url);
            if(file.exists()) {
                SDKApplication application = SDKApplication.getInstance();
                final long imageMaxAreal = VIDEO_EFFECT_IMAGE_MAX_AREA;//effect preview's max area
                Context context = application;
                // Without the application context nothing is decoded, bmp stays null and an empty
                // array is returned.
                if (context != null) {
                    file.lastModified();
                    Uri uri = Uri.fromFile(file);
                    UtilWrapper.i("ZMBitmapFactory", "translateImageAsSmallBitmapInArea: start");
                    if (uri != null) {
                        InputStream istream = null;
                        try {
                            BitmapFactory.Options options = new BitmapFactory.Options();
                            // With inJustDecodeBounds, decodeStream only fills outWidth and
                            // outHeight and allocates no pixels; this stream serves only that
                            // probe, and the real decode goes through uri.
                            options.inJustDecodeBounds = true;
                            String realUrl = uri.toString();
                            String scheme = uri.getScheme();
                            if (UtilWrapper.isEmptyOrNull(scheme)) {
                                istream = new FileInputStream(realUrl);
                                uri = Uri.parse("file://" + realUrl);
                            } else {
                                istream = application.getContentResolver().openInputStream(uri);
                            }
                            UtilWrapper.i("ZMBitmapFactory", "translateImageAsSmallBitmapInArea: decodeStream");
                            BitmapFactory.decodeStream(istream, null, options);
                            // Width of a box with the source aspect ratio and the capped area.
                            // Example, 4000x3000: sqrt(4000/3000 * 1228800) = 1280. For 3000x4000:
                            // sqrt(0.75 * 1228800) = 960.
                            int newWidth = (int) Math.sqrt((float) options.outWidth / options.outHeight * imageMaxAreal);
                            // Takes the longer side of that box: 4000x3000 gives max(1280, 960) =
                            // 1280, and 3000x4000 gives max(960, 1280) = 1280. A zero outWidth
                            // throws ArithmeticException here, which the catch below turns into an
                            // empty result.
                            int newHeight = Math.max(newWidth, newWidth * options.outHeight / options.outWidth);
                            bmp = SmallBitmapDecoder.decodeSmallBitmap(context, uri, options.outWidth, options.outHeight, newHeight, false, false);
                        } catch (Exception ex) {
                            UtilWrapper.e("ZMBitmapFactory", ex,"decode bitmap failure");
                        } finally {
                            // Closes the probe stream whether decoding succeeded or threw.
                            StreamUtils.closeQuietly(istream);
                        }
                    }
                }

            }
        }
        UtilWrapper.i(TAG, "decodeImage, after decode image");
        if(bmp == null){
            return new int[0];
        }
        size[0] = bmp.getWidth();
        size[1] = bmp.getHeight();
        int[] pixels  = null;
        try {
            // Allocated as one packed row-major array; if memory runs out the bitmap is freed and
            // an empty array is returned, with size already set.
            pixels = new int[size[0]* size[1]];
        } catch (OutOfMemoryError error){
            bmp.recycle();
            return new int[0];
        }
        // A stride equal to the width packs rows with no gaps, so pixel (x, y) sits at y * width +
        // x.
        bmp.getPixels(pixels, 0, size[0], 0, 0, size[0], size[1]);
        bmp.recycle();
        return pixels;
    }

    /**
     * Wraps decodeImage's output in a new instance; when decoding fails before any size is
     * written, width and height stay 0 and pixels is empty.
     */
    private static NativeBitmap getBitmapByPath(String url){
        int[] size = new int[2];
        int[] pixels = decodeImage(url, size);
        NativeBitmap bitmap = new NativeBitmap();
        bitmap.sizes = size;
        bitmap.pixels = pixels;
        bitmap.width = size[0];
        bitmap.height = size[1];
        Log.d(TAG, "getBitmapByPath:" + bitmap.width + ":" + bitmap.height + ":" + bitmap.pixels);
        return bitmap;
    }
}
