/*
 * Reads a colour state list for a resource id through ContextCompat, which resolves it against the
 * context's theme on platforms that support themed colours.
 */
package res;

import android.content.Context;
import android.content.res.ColorStateList;

import androidx.core.content.ContextCompat;

/** Colour state lists read from resources. */
public final class ColorResources {
    public static ColorStateList getColorStateList(Context context, int resId) {
        return ContextCompat.getColorStateList(context, resId);
    }
}
