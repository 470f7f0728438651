package androidx.appcompat.widget;

import android.graphics.drawable.Drawable;

/** AppCompat's DrawableUtils under the short name the code calls: a tells whether a drawable may be mutated. */
public final class L_2 {
    public static boolean a(Drawable drawable) {
        return DrawableUtils.canSafelyMutateDrawable(drawable);
    }
}
