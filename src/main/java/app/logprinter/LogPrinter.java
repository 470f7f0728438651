/*
 * Printf-style debug and error methods, each taking a tag, a pattern and arguments.
 */
package app.logprinter;

/** Printer view of the log formatter (LogConfig.instance.printer, LogSettings.current.printer). */
public interface LogPrinter {
    void debug(String tag, String fmt, Object... args);

    void error(String tag, String fmt, Object... args);
}
