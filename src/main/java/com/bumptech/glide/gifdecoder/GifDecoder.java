package com.bumptech.glide.gifdecoder;

import android.graphics.Bitmap;

import java.nio.ByteBuffer;

public interface GifDecoder {

    /**
     * The methods of BitmapProvider return byte arrays, int arrays and Bitmaps for a given size, and
     * they also accept them as arguments.
     */
    public interface BitmapProvider {
        public byte[] obtainByteArray(int size);

        public Bitmap obtain(int width, int height, Bitmap.Config config);

        public int[] obtainIntArray(int size);

        public void release(Bitmap bitmap);

        public void release(byte[] bytes);

        public void release(int[] array);
    }

    int a();

    void b();

    void setDefaultBitmapConfig(Bitmap.Config config);

    void clear();

    int d();

    void e();

    int f();

    int g();

    ByteBuffer getData();

    Bitmap getNextFrame();
}
