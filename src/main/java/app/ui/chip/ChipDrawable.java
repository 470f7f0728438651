/*
 * Adds t and invalidateSelf to the s_2 interface it extends.
 */
package app.ui.chip;

import com.google.android.material.internal.s_2;

/** A chip's text drawable as the font callback sees it: t() measures its text again. */
public interface ChipDrawable extends s_2 {
    void t();

    void invalidateSelf();
}
