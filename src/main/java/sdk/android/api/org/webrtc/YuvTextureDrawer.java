/*
 * Draws one video frame through a GlDrawer and picks the path by buffer type. Texture buffers are
 * drawn from their own texture. Buffers of type i go through one reused RGBA texture. Every other
 * buffer is converted to I420 and uploaded as three single-channel plane textures. drawFrame first
 * has updateDimensions derive the drawn size from the rotated frame size and the optional render
 * matrix, then builds the draw matrix it hands to the drawer. The last uploaded frame on each
 * upload path is remembered, so redrawing the same frame object skips the upload. All GLES20
 * calls, including those in release, need a current GL context on the calling thread.
 */
package sdk.android.api.org.webrtc;

import android.graphics.Matrix;
import android.graphics.Point;
import android.opengl.GLES20;

import java.nio.ByteBuffer;

import us.zoom.video_sdk.GlUtils;

public class YuvTextureDrawer {
    /**
     * Corners (0,0), (1,0) and (0,1) as x,y pairs; after the render matrix, the first-to-second
     * edge gives the drawn width and the first-to-third edge gives the height.
     */
    static final float[] TRIANGLE_POINTS = {0f, 0f, 1f, 0f, 0f, 1f};
    /**
     * Drawn size passed to the drawer; updateDimensions rewrites both fields on every drawFrame.
     */
    private int frameHeight;
    private int frameWidth;
    /**
     * Frames are compared by reference, so a different object with the same pixels is still
     * uploaded. Both fields are cleared when a texture frame is drawn and on release.
     */
    private VideoFrame lastRgbaFrame;
    private VideoFrame lastYuvFrame;
    /**
     * Reused on every drawFrame and reset first, so no earlier transform carries over.
     */
    private final Matrix drawMatrix = new Matrix();
    private final Point scratchPoint = new Point();
    /**
     * Receives mapPoints output for the three corners, which is then scaled in place to pixel
     * units.
     */
    private final float[] transformedPoints = new float[6];
    private final RgbaTextureUploader rgbTexture = new RgbaTextureUploader();
    private final I420TextureUploader yuvTextures = new I420TextureUploader();

    /**
     * Keeps three luminance textures for the Y, U and V planes, plus a direct scratch buffer used
     * to repack planes whose stride differs from their width.
     */
    private static class I420TextureUploader {
        private ByteBuffer yuvBuffer;
        private int[] textureIds;

        /**
         * Null until the first upload and again after release.
         */
        public int[] getTextureIds() {
            return this.textureIds;
        }

        /**
         * Binds plane i to texture unit i in Y, U, V order, so the three textures stay bound on
         * units 0 to 2 afterwards, and returns the same array every time. strides and planes must
         * each hold three entries in that order.
         */
        public int[] uploadPlanes(int frameWidth, int frameHeight, int[] strides, ByteBuffer[] planes) {
            // Chroma planes are half size, rounded up: a 641x481 frame gives 321x241 chroma planes.
            int chromaHeight = (frameHeight + 1) / 2;
            int[] widths = {frameWidth, (frameWidth + 1) / 2, (frameWidth + 1) / 2};
            int[] heights = {frameHeight, chromaHeight, chromaHeight};
            // Scratch size is the largest unpadded plane among those with a stride wider than
            // their width. For a 640x480 frame with a Y stride of 704 it is 640*480 = 307200
            // bytes.
            int maxCapacity = 0;
            for (int i = 0; i < 3; i++) {
                if (strides[i] > widths[i]) {
                    maxCapacity = Math.max(maxCapacity, widths[i] * heights[i]);
                }
            }
            // Allocates only when some plane needs repacking and the current buffer is missing or
            // too small, so the buffer only grows until release.
            if (!(maxCapacity <= 0 || (this.yuvBuffer != null && this.yuvBuffer.capacity() >= maxCapacity))) {
                this.yuvBuffer = ByteBuffer.allocateDirect(maxCapacity);
            }
            // Texture names are generated once and kept across frames; glTexImage2D below
            // respecifies their storage on every upload.
            if (this.textureIds == null) {
                this.textureIds = new int[3];
                for (int i = 0; i < 3; i++) {
                    this.textureIds[i] = GlUtils.generateTexture(GLES20.GL_TEXTURE_2D);
                }
            }
            for (int i = 0; i < 3; i++) {
                GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + i);
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, this.textureIds[i]);
                // A plane whose stride equals its width is uploaded straight from its own buffer;
                // a padded one is first copied into the scratch buffer row by row, without padding.
                if (strides[i] != widths[i]) {
                    this.yuvBuffer.clear();
                    for (int row = 0; row < heights[i]; row++) {
                        // duplicate gives the copy its own position and limit, so the caller's
                        // plane buffer is not moved.
                        ByteBuffer rowBytes = planes[i].duplicate();
                        // Row r starts at r*stride and only its first width bytes are kept; with
                        // stride 704 and width 640, row 1 copies bytes 704 to 1343.
                        rowBytes.position(row * strides[i]);
                        rowBytes.limit(row * strides[i] + widths[i]);
                        this.yuvBuffer.put(rowBytes);
                    }
                    // Rewinding lets glTexImage2D read the packed rows from the start.
                    this.yuvBuffer.rewind();
                }
                // Uses one byte per texel at the plane's width and height; GL copies the data, so
                // the source buffer can be reused afterwards.
                GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_LUMINANCE, widths[i], heights[i], 0, GLES20.GL_LUMINANCE, GLES20.GL_UNSIGNED_BYTE, strides[i] == widths[i] ? planes[i] : this.yuvBuffer);
            }
            return this.textureIds;
        }

        /**
         * Gathers the Y, U and V planes and their strides from the I420 buffer in the order
         * uploadPlanes expects.
         */
        public int[] uploadFrame(VideoFrame.I420Buffer buffer) {
            return uploadPlanes(buffer.getWidth(), buffer.getHeight(), new int[]{buffer.getStrideY(), buffer.getStrideU(), buffer.getStrideV()}, new ByteBuffer[]{buffer.getDataY(), buffer.getDataU(), buffer.getDataV()});
        }

        /**
         * The next upload regenerates both the textures and the scratch buffer.
         */
        public void release() {
            this.yuvBuffer = null;
            if (this.textureIds != null) {
                GLES20.glDeleteTextures(3, this.textureIds, 0);
                this.textureIds = null;
            }
        }
    }

    /**
     * Single RGBA texture reused across frames; name 0 means none has been created yet.
     */
    private static class RgbaTextureUploader {
        private ByteBuffer buffer;
        private int textureId = 0;

        public int getTextureId() {
            return this.textureId;
        }

        /**
         * Creates the texture on first use, then respecifies it on unit 0 from srcBuffer at width
         * x height with four bytes per pixel, and checks for a GL error.
         */
        public int uploadRgba(ByteBuffer srcBuffer, int width, int height) {
            this.buffer = srcBuffer;
            if (this.textureId == 0) {
                this.textureId = GlUtils.generateTexture(GLES20.GL_TEXTURE_2D);
            }
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, this.textureId);
            GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, width, height, 0, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, this.buffer);
            GlUtils.checkGlError("glTexImage2D");
            return this.textureId;
        }

        public void release() {
            this.buffer = null;
            if (this.textureId != 0) {
                GLES20.glDeleteTextures(1, new int[]{this.textureId}, 0);
                // The next upload makes a new texture instead of binding the deleted name.
                this.textureId = 0;
            }
        }
    }

    /**
     * Euclidean distance rounded to the nearest int; (0,0) to (3,4) gives 5.
     */
    private static int distance(float x0, float y0, float x1, float y1) {
        return (int) Math.round(Math.hypot(x1 - x0, y1 - y0));
    }

    /**
     * Without a render matrix, the drawn size is the rotated frame size unchanged.
     */
    private void updateDimensions(int width, int height, Matrix renderMatrix) {
        if (renderMatrix == null) {
            this.frameWidth = width;
            this.frameHeight = height;
            return;
        }
        // Map the unit triangle and measure its scaled edges to get the rendered size.
        renderMatrix.mapPoints(this.transformedPoints, TRIANGLE_POINTS);
        // Scales unit coordinates to pixels. With a 2x horizontal scale and a 640x480 frame, the
        // corners become (0,0), (1280,0) and (0,480), giving 1280x480.
        for (int i = 0; i < 3; i++) {
            this.transformedPoints[i * 2] *= width;
            this.transformedPoints[i * 2 + 1] *= height;
        }
        this.frameWidth = distance(this.transformedPoints[0], this.transformedPoints[1], this.transformedPoints[2], this.transformedPoints[3]);
        this.frameHeight = distance(this.transformedPoints[0], this.transformedPoints[1], this.transformedPoints[4], this.transformedPoints[5]);
    }

    /**
     * Combines the buffer's own transform with the render matrix, so the render matrix acts on
     * points first, and converts the result for GL. Type ordinal 1 draws with drawOes, ordinal 2
     * with drawRgb, and any other ordinal throws.
     */
    static void drawTextureFrame(RendererCommon.GlDrawer drawer, VideoFrame.TextureBuffer textureBuffer, Matrix renderMatrix, int frameWidth, int frameHeight, int viewportX, int viewportY, int viewportWidth, int viewportHeight) {
        Matrix finalMatrix = new Matrix(textureBuffer.getTransformMatrix());
        finalMatrix.preConcat(renderMatrix);
        float[] finalGlMatrix = RendererCommon.convertMatrixFromAndroidGraphicsMatrix(finalMatrix);
        switch (textureBuffer.getType().ordinal()) {
            case 1:
                drawer.drawOes(textureBuffer.getTextureId(), finalGlMatrix, frameWidth, frameHeight, viewportX, viewportY, viewportWidth, viewportHeight);
                return;
            case 2:
                drawer.drawRgb(textureBuffer.getTextureId(), finalGlMatrix, frameWidth, frameHeight, viewportX, viewportY, viewportWidth, viewportHeight);
                return;
            default:
                throw new RuntimeException("Unknown texture type.");
        }
    }

    /**
     * Frees both uploaders' textures and forgets both cached frames, so the next draw uploads
     * again.
     */
    public void release() {
        this.yuvTextures.release();
        this.lastYuvFrame = null;
        this.rgbTexture.release();
        this.lastRgbaFrame = null;
    }

    /**
     * additionalRenderMatrix may be null; it then leaves both the drawn size and the draw matrix
     * unaffected.
     */
    public void drawFrame(VideoFrame frame, RendererCommon.GlDrawer drawer, Matrix additionalRenderMatrix, int viewportX, int viewportY, int viewportWidth, int viewportHeight) {
        int width = frame.getRotatedWidth();
        int height = frame.getRotatedHeight();
        updateDimensions(width, height, additionalRenderMatrix);
        boolean isTextureFrame = frame.getBuffer() instanceof VideoFrame.TextureBuffer;
        boolean isRgbaFrame = frame.getBuffer() instanceof i;
        // Pre-calls act on points in reverse order. The extra matrix applies first, then the
        // center (0.5,0.5) moves to the origin, the frame is rotated by its rotation in degrees,
        // non-texture frames are flipped vertically, and the center moves back.
        this.drawMatrix.reset();
        this.drawMatrix.preTranslate(0.5f, 0.5f);
        if (!isTextureFrame) {
            // Texture buffers skip this flip; their own transform matrix is combined later in
            // drawTextureFrame.
            this.drawMatrix.preScale(1.0f, -1.0f);
        }
        this.drawMatrix.preRotate(frame.getRotation());
        this.drawMatrix.preTranslate(-0.5f, -0.5f);
        if (additionalRenderMatrix != null) {
            this.drawMatrix.preConcat(additionalRenderMatrix);
        }
        if (isTextureFrame) {
            // Clearing both caches makes a later buffer frame upload even if it is the same object
            // as before.
            this.lastRgbaFrame = null;
            this.lastYuvFrame = null;
            drawTextureFrame(drawer, (VideoFrame.TextureBuffer) frame.getBuffer(), this.drawMatrix, this.frameWidth, this.frameHeight, viewportX, viewportY, viewportWidth, viewportHeight);
        } else if (isRgbaFrame) {
            // Uploads only when the frame object changed; redrawing the same frame reuses the
            // texture.
            if (frame != this.lastRgbaFrame) {
                this.lastRgbaFrame = frame;
                i buffer = (i) frame.getBuffer();
                this.rgbTexture.uploadRgba(buffer.k(), buffer.getWidth(), buffer.getHeight());
                buffer.release();
            }
            drawer.drawRgb(this.rgbTexture.getTextureId(), RendererCommon.convertMatrixFromAndroidGraphicsMatrix(this.drawMatrix), this.frameWidth, this.frameHeight, viewportX, viewportY, viewportWidth, viewportHeight);
        } else {
            if (frame != this.lastYuvFrame) {
                this.lastYuvFrame = frame;
                // The I420 buffer is released right after upload, because the textures already
                // hold a copy of its planes.
                VideoFrame.I420Buffer i420Buffer = frame.getBuffer().toI420();
                this.yuvTextures.uploadFrame(i420Buffer);
                i420Buffer.release();
            }
            drawer.drawYuv(this.yuvTextures.getTextureIds(), RendererCommon.convertMatrixFromAndroidGraphicsMatrix(this.drawMatrix), this.frameWidth, this.frameHeight, viewportX, viewportY, viewportWidth, viewportHeight);
        }
    }
}
