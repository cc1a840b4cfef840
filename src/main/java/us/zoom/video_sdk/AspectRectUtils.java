/*
 * Places a child rectangle inside a parent by gravity, and can first scale the child's size to fit
 * the parent while keeping its aspect ratio. computeFittedGravityRect works out the fitted size
 * and hands it to computeGravityRect, which turns size and gravity into edge coordinates.
 */
package us.zoom.video_sdk;

import android.graphics.Rect;

public class AspectRectUtils {
    /**
     * The low word of gravity picks the horizontal case and the high word the vertical one; width
     * and height actually hold the right and bottom edges passed to Rect. For parent width 100,
     * child width 40 and horizontal center, x is 30 and the right edge is 70. A gravity matching
     * no case gives 0 for both edges on that axis.
     */
    public static Rect computeGravityRect(int parentWidth, int parentHeight, int childWidth, int childHeight,
                                          int gravity) {
        int height, width, x, y;
        int horizontalGravity = BitUtils.getLowWord(gravity);
        int verticalGravity = BitUtils.getHighWord(gravity);
        switch(horizontalGravity) {
            case BitUtils.FLAG_ONE: // left
                x = 0;
                width = childWidth;
                break;
            case BitUtils.FLAG_FOUR: // horizontal center
                x = (parentWidth - childWidth) / 2;
                width = x + childWidth;
                break;
            case BitUtils.FLAG_TWO: // right
                x = parentWidth - childWidth;
                width = parentWidth;
                break;
            default:
                x = 0;
                width = 0;
        }
        switch (verticalGravity) {
            case BitUtils.FLAG_BIT16: // top
                y = 0;
                height = childHeight;
                break;
            case BitUtils.FLAG_BIT18: // vertical center
                y = (parentHeight - childHeight) / 2;
                height = y + childHeight;
                break;
            case BitUtils.FLAG_BIT17: // bottom
                y = parentHeight - childHeight;
                height = parentHeight;
                break;
            default:
                y = 0;
                height = 0;
        }
        return new Rect(x, y, width, height);
    }

    /**
     * src is the container and dst the content; each axis's ratio src/dst goes to the Big variable
     * when dst is smaller on that axis and to Small otherwise, and the tighter ratio decides which
     * side fills the container. For src 100x100 and dst 200x100 the width ratio 0.5 wins, giving
     * 100x50; for dst 50x50 in src 200x100 the ratios 4 and 2 give 100x100.
     */
    public static Rect computeFittedGravityRect(int srcWidth, int srcHeight, int dstWidth, int dstHeight, int gravity) {
        // Negative container sizes or non-positive content sizes skip scaling, which also avoids
        // dividing by zero, and yield a zero-size rect placed by gravity.
        if (srcWidth < 0 || srcHeight < 0 || dstWidth <= 0 || dstHeight <= 0) {
            return computeGravityRect(srcWidth, srcHeight, 0, 0, gravity);
        }
        float scaleWidthBig = 1.0f;
        float scaleHeightBig = 1.0f;
        float scaleWidthSmall = 1.0f;
        float scaleHeightSmall = 1.0f;
        float scaleWidth = srcWidth * 1.0f / dstWidth;
        if (dstWidth < srcWidth) {
            scaleWidthBig = scaleWidth;
        } else {
            scaleWidthSmall = scaleWidth;
        }
        float scaleHeight = srcHeight * 1.0f / dstHeight;
        if (dstHeight < srcHeight) {
            scaleHeightBig = scaleHeight;
        } else {
            scaleHeightSmall = scaleHeight;
        }
        int newWidth, newHeight;
        if (scaleWidthSmall < scaleHeightSmall) {
            newWidth = srcWidth;
            newHeight = (int) (dstHeight * scaleWidthSmall);
        }
        else {
            if (scaleHeightSmall < 1) {
                newWidth = (int) (dstWidth * scaleHeightSmall);
                newHeight = srcHeight;
            }
            else {
                if (scaleWidthBig > scaleHeightBig) {
                    newWidth = (int) (dstWidth * scaleHeightBig);
                    newHeight = srcHeight;
                }
                else {
                    if (scaleWidthBig > 1.0f) {
                        newWidth = srcWidth;
                        newHeight = (int) (dstHeight * scaleWidthBig);
                    } else {
                        newWidth = dstWidth;
                        newHeight = dstHeight;
                    }
                }
            }
        }
        // The truncating casts can round a very thin side down to 0; such results fall back to a
        // zero-size rect.
        if (newWidth <= 0 || newHeight <= 0) {
            return computeGravityRect(srcWidth, srcHeight, 0, 0, gravity);
        }
        return computeGravityRect(srcWidth, srcHeight, newWidth, newHeight, gravity);
    }
}
