/*
 * Carries a kind and two untyped arguments into a Runnable and acts on them when it runs.
 */
package app.tasks;

import android.graphics.drawable.Drawable;

import app.overlay.AdOverlayBase;
import app.overlay.BackgroundBlurTask;

/** Main-thread steps posted by background tasks: 8 sets an ad overlay's window background. */
public final class TaskRunnable implements Runnable {
    private final int kind;
    private final Object first;
    private final Object second;

    public TaskRunnable(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public void run() {
        // Any other kind does nothing.
        if (kind == 8) {
            // The task's activity field holds the overlay, and the overlay's own activity owns the
            // window that is changed.
            AdOverlayBase overlay = (AdOverlayBase) ((BackgroundBlurTask) first).activity;
            // second must be a Drawable; a null one removes the window background.
            overlay.activity.getWindow().setBackgroundDrawable((Drawable) second);
        }
    }
}
