/*
 * Captures the default time zone ID once at class load, so later changes to the default are not
 * picked up.
 */
package app.ttl;

import java.util.Calendar;

public abstract class TimeZoneInfo
{
    public static final String timeZoneId = Calendar.getInstance().getTimeZone().getID();
}
