package androidx.appcompat.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;

/** AppCompat's ResourceManagerInternal under the short name the code calls: f loads a drawable. */
public final class a0_2 {
    public Drawable f(Context context, int resId) {
        return ResourceManagerInternal.get().getDrawable(context, resId);
    }
}
