package us.zoom.video_sdk;

/**
 * A range with default offset and limit values.
 */
public final class DefaultRange extends BaseScreenCheck {

    /**
     * The default offset value for the starting position of the range.
     */
    public static final int DEFAULT_OFFSET = 0;

    /**
     * The default limit value for the number of items to be included in the range.
     */
    public static final int DEFAULT_LIMIT = 5;

    /**
     * Creates a DefaultRange with the default offset and limit values.
     */
    public DefaultRange() {
        // Same as new DefaultRange(0, 5).
        this(DEFAULT_OFFSET, DEFAULT_LIMIT);
    }

    /**
     * Creates a DefaultRange with the specified offset and limit values.
     * @param offset The offset value for the starting position of the range.
     * @param limit The limit value for the number of items to be included in the range.
     */
    public DefaultRange(int offset, int limit) {
        // The values reach BaseScreenCheck unchanged, and no range check happens here.
        super(offset, limit);
    }
}
