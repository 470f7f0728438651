/*
 * Each leveled method formats through format and then prints at its own Log level on a fixed
 * target; print serves the printer interface by calling info. format never throws on a bad
 * pattern, so a log call cannot fail because of its message.
 */
package app.logging.format;

import android.util.Log;

import java.util.Arrays;
import java.util.IllegalFormatException;

import logtarget.LogTargets;

/**
 * Formats a message with String.format and writes it to a log target: debug lines to
 * LogTargets.DEBUG_TAG, info, warn and error lines to LogTargets.RELEASE_TAG.
 */
public final class FormattingLogger implements app.logprinter.LogPrinter, app.logging.printer.LogPrinter {

    public static String format(String fmt, Object... args) {
        // With no arguments the pattern is returned as it is, so a stray % is not parsed; a null
        // pattern gives the text null.
        if (fmt == null || args == null || args.length == 0) {
            return String.valueOf(fmt);
        }
        try {
            return String.format(fmt, args);
        } catch (IllegalFormatException e) {
            // Example: format("%d items", "x") fails the %d conversion and returns %d items [x].
            return fmt + " " + Arrays.toString(args);
        }
    }

    public void debug(String tag, String fmt, Object... args) {
        LogTargets.DEBUG_TAG.delegate.print(Log.DEBUG, tag, format(fmt, args));
    }

    public void info(String tag, String fmt, Object... args) {
        LogTargets.RELEASE_TAG.delegate.print(Log.INFO, tag, format(fmt, args));
    }

    public void warn(String tag, String fmt, Object... args) {
        LogTargets.RELEASE_TAG.delegate.print(Log.WARN, tag, format(fmt, args));
    }

    public void error(String tag, String fmt, Object... args) {
        LogTargets.RELEASE_TAG.delegate.print(Log.ERROR, tag, format(fmt, args));
    }

    public void error(String tag, Throwable throwable, String fmt, Object... args) {
        String msg = format(fmt, args);
        // A null throwable leaves the message without a stack trace.
        if (throwable != null) {
            msg = msg + "\n" + Log.getStackTraceString(throwable);
        }
        LogTargets.RELEASE_TAG.delegate.print(Log.ERROR, tag, msg);
    }

    @Override
    public void print(String tag, String fmt, Object... args) {
        info(tag, fmt, args);
    }
}
