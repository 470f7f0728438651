/*
 * Sink that passes each line unchanged to Android's Log.println, so it appears in logcat under its
 * priority and tag; LogTargets starts both targets with one of these (kind 18).
 */
package logconfig;

import android.util.Log;

import logtarget.LogTargets;

/** Console (logcat) output, used while console logging is open. */
public final class ConsoleLogConfig implements LogTargets.Sink {
    public final int kind;

    public ConsoleLogConfig(int kind) {
        this.kind = kind;
    }

    @Override
    public void print(int priority, String tag, String msg) {
        Log.println(priority, tag, msg);
    }
}
