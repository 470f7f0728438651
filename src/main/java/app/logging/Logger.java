/*
 * Wraps a fixed tag and forwards every logging call, with that tag, to the process-wide
 * LogDispatcher instance. dump, verbose, event and trace go to the dispatcher directly. debug,
 * info, warn and both error overloads instead pass their format string and arguments to the
 * dispatcher's formatter field, cast to FormattingLogger, so that field must hold a
 * FormattingLogger or these calls throw ClassCastException.
 */
package app.logging;

import app.logging.dispatch.LogDispatcher;
import app.logging.format.FormattingLogger;

public final class Logger {
    public final String tag;

    public Logger(String name) {
        tag = name;
    }

    public final void dump(Object obj) {
        LogDispatcher.INSTANCE.dump(obj, tag);
    }

    public final void debug(String fmt, Object... argArray) {
        ((FormattingLogger) LogDispatcher.INSTANCE.formatter).debug(tag, fmt, argArray);
    }

    public final void verbose(String msg) {
        LogDispatcher.INSTANCE.verbose(tag, msg);
    }

    public final void event(String msg) {
        LogDispatcher.INSTANCE.event(tag, msg);
    }

    public final void trace(String msg) {
        LogDispatcher.INSTANCE.trace(tag, msg);
    }

    public final void info(String fmt, Object... argArray) {
        ((FormattingLogger) LogDispatcher.INSTANCE.formatter).info(tag, fmt, argArray);
    }

    public final void error(Exception throwable, String fmt, Object... argArray) {
        ((FormattingLogger) LogDispatcher.INSTANCE.formatter).error(tag, throwable, fmt, argArray);
    }

    /**
     * Passes null as the exception, so this overload logs the formatted message without a
     * throwable.
     */
    public final void error(String fmt, Object... argArray) {
        ((FormattingLogger) LogDispatcher.INSTANCE.formatter).error(tag, null, fmt, argArray);
    }

    public final void warn(String fmt, Object... argArray) {
        ((FormattingLogger) LogDispatcher.INSTANCE.formatter).warn(tag, fmt, argArray);
    }
}
