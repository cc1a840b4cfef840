/*
 * Holds one public static mutable int that starts at -1.
 */
package us.zoom.video_effects;

public class EffectDefaults {
    public static int mode = -1;
}
