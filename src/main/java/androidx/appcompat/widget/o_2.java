package androidx.appcompat.widget;

import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;

/** AppCompat's AppCompatDrawableManager under the short name the code calls: the default tint mode b and the filter cache c. */
public final class o_2 {
    public static final PorterDuff.Mode b = PorterDuff.Mode.SRC_IN;

    public static PorterDuffColorFilter c(int color, PorterDuff.Mode mode) {
        return AppCompatDrawableManager.getPorterDuffColorFilter(color, mode);
    }
}
