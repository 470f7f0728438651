/*
 * Handles font loading results for one of two kinds of target, chosen by mode. In mode 0 the
 * target is a Chip: its text is set again and it is laid out and redrawn. Any other mode treats
 * the target as a t_2. On an asynchronous success or on any failure, its flag d is set, and the
 * ChipDrawable obtained from e.get() is refreshed with t() and invalidated if present. Chip
 * failures are ignored.
 */
package app.ui.chip;

import android.graphics.Typeface;

import app.notification.NotificationHelper;

import com.google.android.material.chip.Chip;
import com.google.android.material.internal.s_2;
import com.google.android.material.internal.t_2;

public final class ChipFontCallback extends NotificationHelper {
    /**
     * 0 selects Chip handling, and every other value selects t_2 handling.
     */
    public final int mode;
    public final Object target;

    public ChipFontCallback(Object target, int mode) {
        super();
        this.mode = mode;
        this.target = target;
    }

    private void noOp(int reason) { }

    @Override
    public void onFontRetrieved(Typeface typeface, boolean synchronous) {
        switch (mode) {
            case 0: // Chip
                Chip chip = (Chip) target;
                com.google.android.material.chip.ChipDrawable drawable = (com.google.android.material.chip.ChipDrawable) chip.getChipDrawable();
                // shouldDrawText is called by name on the drawable. When it returns true, the
                // drawable's text is used. Otherwise the chip's own text is used.
                boolean hasText = (Boolean) MaterialAccess.call(drawable, com.google.android.material.chip.ChipDrawable.class, "shouldDrawText", new Class[0]);
                CharSequence text = hasText ? drawable.getText() : chip.getText();
                // Setting the text again, then calling requestLayout and invalidate, makes the
                // chip measure and draw itself anew.
                chip.setText(text);
                chip.requestLayout();
                chip.invalidate();
                break;

            default: // t_2
                // Synchronous results are skipped for t_2, so only asynchronous arrivals trigger
                // the refresh.
                if (!synchronous) {
                    t_2 t2 = (t_2) target;
                    t2.d = true;
                    s_2 view = (s_2) t2.e.get();
                    // If get() returns null, only the flag d is set.
                    if (view != null) {
                        ((ChipDrawable) view).t();
                        ((ChipDrawable) view).invalidateSelf();
                    }
                }
                break;
        }
    }

    @Override
    public void onFontRetrievalFailed(int reason) {
        switch (mode) {
            case 0: // Chip (no-op)
                break;

            // A failure sets d and refreshes the drawable, exactly as an asynchronous success
            // does.
            default: // t_2
                t_2 t2 = (t_2) target;
                t2.d = true;
                s_2 view = (s_2) t2.e.get();
                if (view != null) {
                    ((ChipDrawable) view).t();
                    ((ChipDrawable) view).invalidateSelf();
                }
                break;
        }
    }
}
