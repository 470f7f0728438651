/*
 * Runnable that carries a time and a target, and on run hands the time to one of three receivers
 * chosen by kind.
 */
package app.measurement.support;

import com.google.android.material.textfield.TextInputLayout;

import dates.DateUtils;

public final class DeferredAction implements Runnable {
    public final int kind;
    public final long time;
    public final Object target;

    public DeferredAction(Object obj, long time, int kind) {
        this.kind = kind;
        this.time = time;
        this.target = obj;
    }

    @Override
    public final void run() {
        long time = this.time;
        Object target = this.target;
        // Kind selects the cast, so a target of another type throws ClassCastException. Any kind
        // other than 0 or 1 takes the default branch.
        switch (this.kind) {
            case 0:
                ((TimeListener)target).onTimeReached(time);
                break;
            case 1:
                ScheduledUpdater updater = (ScheduledUpdater)target;
                ((ComponentHost)updater.wrapped).getActivityTracker().recordActivity(time);
                // Cleared after recording, so the updater no longer holds a pending action.
                updater.pendingAction = null;
                break;
            default:
                com.google.android.material.datepicker.h_2 h2 = (com.google.android.material.datepicker.h_2)target;
                TextInputLayout textInputLayout = h2.c;
                Object[] args = new Object[] {DateUtils.formatDate(time)};
                // The formatted date fills the format string h2.x before the result is set as the
                // layout's error.
                textInputLayout.setError(String.format(h2.x, args));
                h2.a();
                break;
        }
    }
}
