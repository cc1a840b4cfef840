package com.bumptech.glide.gifdecoder;

import android.graphics.Bitmap;

import java.nio.ByteBuffer;

public interface a {

    /**
     * The methods of a_2 return byte arrays, int arrays and Bitmaps for a given size, and they
     * also accept them as arguments.
     */
    public interface a_2 {
        public byte[] a(int size);

        public Bitmap b(int width, int height, Bitmap.Config config);

        public int[] c(int size);

        public void d(Bitmap bitmap);

        public void e(byte[] bytes);

        public void f(int[] array);
    }

    int a();

    void b();

    void c(Bitmap.Config config);

    void clear();

    int d();

    void e();

    int f();

    int g();

    ByteBuffer getData();

    Bitmap getNextFrame();
}
