/*
 * Holds bit-flag constants and splits a 32-bit int into its low 16-bit word and its high word,
 * which stays in its original bit position.
 */
package us.zoom.video_sdk;

public class BitUtils {
    public static final int NONE       = 0x0;
    public static final int SHIFT      = 16;
    public static final int LOW_WORD_MASK  = 0xFFFF;
    public static final int HIGH_WORD_MASK = ~LOW_WORD_MASK;

    public static final int FLAG_ONE   = 1 << 0;
    public static final int FLAG_TWO   = 1 << 1;
    public static final int FLAG_FOUR  = 1 << 2;

    public static final int FLAG_BIT16 = 1 << 16;
    public static final int FLAG_BIT17 = 1 << 17;
    public static final int FLAG_BIT18 = 1 << 18;
    /**
     * Sets one bit in each word, giving 0x40004, so getLowWord returns 4 and getHighWord returns
     * 0x40000.
     */
    public static final int FLAG_BIT18_LOW = FLAG_BIT18 | FLAG_FOUR;

    public static int getLowWord(int composite) {
        return composite & LOW_WORD_MASK;
    }

    public static int getHighWord(int composite) {
        // Only masks the upper bits and does not shift them down by SHIFT, so 0x00050003 gives
        // 0x00050000, not 5.
        return composite & HIGH_WORD_MASK;
    }
}
