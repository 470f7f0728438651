/*
 * Sink that routes each line to the xlog level matching its android.util.Log priority; verbose,
 * debug, info and warn each map to their own level.
 */
package logprint;

import com.accelerator.xlog.Log;

import logtarget.LogTargets;

/** Writes each line through the xlog front end, at the line's level. */
public final class LogcatPrinter implements LogTargets.Sink {
    @Override
    public void print(int priority, String tag, String msg) {
        switch (priority) {
            case android.util.Log.VERBOSE:
                Log.v(tag, msg);
                break;
            case android.util.Log.DEBUG:
                Log.d(tag, msg);
                break;
            case android.util.Log.INFO:
                Log.i(tag, msg);
                break;
            case android.util.Log.WARN:
                Log.w(tag, msg);
                break;
            // ERROR, ASSERT and any other value land here, so no line is dropped; they are all
            // written at error level.
            default:
                Log.e(tag, msg);
                break;
        }
    }
}
