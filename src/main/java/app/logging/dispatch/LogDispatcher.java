/*
 * A singleton with a private constructor. It writes unformatted lines straight to a log target and
 * exposes the FormattingLogger for formatted ones. verbose and dump go to DEBUG_TAG, while event
 * and trace both print at INFO on RELEASE_TAG, so those two differ only in who calls them.
 */
package app.logging.dispatch;

import android.util.Log;

import app.logging.format.FormattingLogger;
import logtarget.LogTargets;

/**
 * The one log dispatcher every Logger writes through: verbose and dump lines go to
 * LogTargets.DEBUG_TAG, event and trace lines to LogTargets.RELEASE_TAG.
 */
public final class LogDispatcher {
    public static final LogDispatcher INSTANCE = new LogDispatcher();

    /** Formats and writes the leveled calls (debug, info, warn, error). */
    public final Object formatter = new FormattingLogger();

    private LogDispatcher() {
    }

    public void dump(Object obj, String tag) {
        // A Throwable is printed as its stack trace; anything else goes through String.valueOf, so
        // null prints as null.
        String msg = obj instanceof Throwable ? Log.getStackTraceString((Throwable) obj) : String.valueOf(obj);
        LogTargets.DEBUG_TAG.delegate.print(Log.DEBUG, tag, msg);
    }

    public void verbose(String tag, String msg) {
        LogTargets.DEBUG_TAG.delegate.print(Log.VERBOSE, tag, msg);
    }

    public void event(String tag, String msg) {
        LogTargets.RELEASE_TAG.delegate.print(Log.INFO, tag, msg);
    }

    public void trace(String tag, String msg) {
        LogTargets.RELEASE_TAG.delegate.print(Log.INFO, tag, msg);
    }
}
