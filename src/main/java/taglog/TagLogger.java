/*
 * Log target with print for finished lines and a default log that formats a line before printing
 * it.
 */
package taglog;

import android.util.Log;

/** A log target that also takes a tag with a format and its arguments. */
public interface TagLogger {
    void print(int priority, String tag, String msg);

    /**
     * String.format uses the default locale and throws when the format and arguments don't match;
     * the result goes to print at INFO priority.
     */
    default void log(String tag, String format, Object... args) {
        print(Log.INFO, tag, String.format(format, args));
    }
}
