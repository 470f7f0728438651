/*
 * One printf-style print method that takes a tag, a pattern and arguments.
 */
package app.logging.printer;

/** Printer view of the log formatter (app.logconfig.LogConfig.instance.printer). */
public interface LogPrinter {
    void print(String tag, String fmt, Object... args);
}
