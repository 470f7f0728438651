/*
 * Wraps a Context in a ContextThemeWrapper using the theme overlay named by the first attribute in
 * overlayAttrs. It then layers the view's own theme, from android:theme or the second attribute in
 * themeAttrs, on top of that overlay.
 */
package ui.theme;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.view.ContextThemeWrapper;

public abstract class ThemeOverlayUtils {
    public static final int[] overlayAttrs = new int[]{2130969195};
    public static final int[] themeAttrs = new int[]{android.R.attr.theme, 2130969513};

    public static Context wrapWithThemeOverlay(Context baseContext, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        int overlayThemeResId;
        TypedArray typedArray = baseContext.obtainStyledAttributes(attrs, overlayAttrs, defStyleAttr, defStyleRes);
        overlayThemeResId = typedArray.getResourceId(0, 0);
        typedArray.recycle();
        boolean alreadyWrapped = baseContext instanceof ContextThemeWrapper && ((ContextThemeWrapper) baseContext).getThemeResId() == overlayThemeResId;
        // If there is no overlay, or the context is already wrapped with the same overlay id, the
        // base context is returned unchanged, so the same overlay is never stacked twice.
        if (overlayThemeResId == 0 || alreadyWrapped) {
            return baseContext;
        }
        ContextThemeWrapper themedContext = new ContextThemeWrapper(baseContext, overlayThemeResId);
        TypedArray themeArray = baseContext.obtainStyledAttributes(attrs, themeAttrs);
        int androidThemeResId = themeArray.getResourceId(0, 0);
        int appThemeResId = themeArray.getResourceId(1, 0);
        themeArray.recycle();
        // The android:theme attribute wins over the app theme attribute.
        int themeResId = androidThemeResId != 0 ? androidThemeResId : appThemeResId;
        if (themeResId != 0) {
            // The view theme is applied with force true, so its values replace the overlay's
            // wherever both set the same attribute.
            themedContext.getTheme().applyStyle(themeResId, true);
        }
        return themedContext;
    }
}
