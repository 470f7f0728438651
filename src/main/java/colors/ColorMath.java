/*
 * Delegates to AndroidX compositeColors: an opaque foreground returns itself, a fully transparent
 * one the background.
 */
package colors;

import androidx.core.graphics.ColorUtils;

/** Colour arithmetic for tint lists. */
public final class ColorMath {
    /** Lays the foreground colour over the background colour, alpha included. */
    public static int composite(int foreground, int background) {
        return ColorUtils.compositeColors(foreground, background);
    }
}
