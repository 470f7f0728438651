/*
 * Takes the formatter through httpDateFormat.get(). It checks that epoch zero formats as expected,
 * that a known GMT date parses to its epoch millis, and that day 32 is rejected.
 */
package app.net;

import static org.junit.Assert.assertEquals;

import java.text.DateFormat;
import java.text.ParseException;
import java.util.Date;

import org.junit.Test;

// HTTP dates: RFC 1123 in GMT with English names, and out-of-range fields refused.
public class HttpDatesTest {
    private final DateFormat format = (DateFormat) HttpDates.httpDateFormat.get();

    @Test
    public void formatsAndParsesInGmt() throws ParseException {
        assertEquals("Thu, 01 Jan 1970 00:00:00 GMT", format.format(new Date(0)));
        assertEquals(784111777000L, format.parse("Sun, 06 Nov 1994 08:49:37 GMT").getTime());
    }

    @Test(expected = ParseException.class)
    public void refusesDay32() throws ParseException {
        // This only fails on a non-lenient format; a lenient one would roll the date over into
        // December.
        format.parse("Sun, 32 Nov 1994 08:49:37 GMT");
    }
}
