/*
 * Read access to one raw video frame's planes, size, rotation and reference count.
 */
package us.zoom.sdk;

import java.nio.ByteBuffer;

public interface ZoomVideoSDKVideoRawData {

    int FORMAT_TYPE_I420 = 0;



    int getFormat();

    int getStreamWidth();

    int getStreamHeight();

    //  0,90,180,270
    int getRotation();

    /**
     * In I420 a 640x480 frame has 307200 Y bytes and 76800 bytes each for U and V.
     */
    ByteBuffer getyBuffer();

    ByteBuffer getuBuffer();

    ByteBuffer getvBuffer();

    byte [] getYArray();

    byte [] getUArray();

    byte [] getVArray();

    boolean isLimited();

    boolean canAddRef();

    void addRef();

    void releaseRef();

    long getNativeYBuffer();

    long getNativeUBuffer();

    long getNativeVBuffer();

    long getNativeHandle();

    ByteBuffer getAlphaBuffer();


}
