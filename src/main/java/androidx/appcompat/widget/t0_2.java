/*
 * Forwards to AppCompat's ThemeUtils. The static arrays alias its shared state sets, and each
 * method returns the colour or colour list that ThemeUtils resolves for a theme attribute.
 */
package androidx.appcompat.widget;

import android.content.Context;
import android.content.res.ColorStateList;

/** AppCompat's ThemeUtils under the short name the code calls: theme colours and the state sets. */
public final class t0_2 {
    /**
     * These hold references to ThemeUtils' own arrays, not copies, so changing an element through
     * one name changes it through the other.
     */
    public static final int[] b = ThemeUtils.DISABLED_STATE_SET;
    public static final int[] c = ThemeUtils.FOCUSED_STATE_SET;
    public static final int[] d = ThemeUtils.PRESSED_STATE_SET;
    public static final int[] e = ThemeUtils.CHECKED_STATE_SET;
    public static final int[] f = ThemeUtils.EMPTY_STATE_SET;

    /**
     * The fields and methods share the names b, c and d; Java tells them apart by how they are
     * used.
     */
    public static int b(Context context, int attr) {
        return ThemeUtils.getDisabledThemeAttrColor(context, attr);
    }

    public static int c(Context context, int attr) {
        return ThemeUtils.getThemeAttrColor(context, attr);
    }

    public static ColorStateList d(Context context, int attr) {
        return ThemeUtils.getThemeAttrColorStateList(context, attr);
    }
}
