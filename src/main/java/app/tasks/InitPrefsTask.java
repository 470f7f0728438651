/*
 * Opens a SharedPreferences file for a writer, passed in as an untyped target, when the writer has
 * none yet.
 */
package app.tasks;

import android.content.Context;

import app.perf.config.SharedPrefsWriter;

/**
 * Kind 8 opens the performance monitor's preferences for a SharedPrefsWriter.
 */
public final class InitPrefsTask implements Runnable {
    public final int kind;
    public final Object target;
    public final Object arg;

    public InitPrefsTask(int kind, Object target, Object arg) {
        this.kind = kind;
        this.target = target;
        this.arg = arg;
    }

    @Override
    public final void run() {
        // run does not read kind; target must be a SharedPrefsWriter and arg a Context.
        SharedPrefsWriter writer = (SharedPrefsWriter) target;
        // Fills prefs only when it is empty, so repeated runs keep the first instance.
        if (writer.prefs == null) {
            // Mode 0 is MODE_PRIVATE.
            writer.prefs = ((Context) arg).getSharedPreferences("FirebasePerfSharedPrefs", 0);
        }
    }
}
