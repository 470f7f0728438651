/*
 * Formats millisecond timestamps as dates.
 */
package dates;

import java.text.DateFormat;
import java.util.Date;

public final class DateUtils {
    /**
     * The private constructor keeps the class from being instantiated.
     */
    private DateUtils() {
    }

    /** The date of a time in milliseconds, in the default locale's medium form. */
    public static String formatDate(long time) {
        // Builds a new formatter per call, so the current default locale and time zone always
        // apply.
        return DateFormat.getDateInstance(DateFormat.MEDIUM).format(new Date(time));
    }
}
