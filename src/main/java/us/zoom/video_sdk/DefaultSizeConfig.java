/*
 * Supplies BaseScreenCheck with a default minimum size of 250 by 255, or with caller-chosen
 * minimums through the second constructor.
 */
package us.zoom.video_sdk;

public final class DefaultSizeConfig extends BaseScreenCheck {
    public static final int DEFAULT_WIDTH = 250;
    public static final int DEFAULT_HEIGHT = 255;

    public DefaultSizeConfig() {
        this(DEFAULT_WIDTH, DEFAULT_HEIGHT);
    }
    public DefaultSizeConfig(int minWidth, int minHeight) {
        super(minWidth, minHeight);
    }
}
