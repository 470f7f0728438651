/*
 * Replaces the global release sink with a lambda that records priority, tag and message. It then
 * checks that Logger formats its arguments, and that it appends the throwable's stack trace after
 * a newline.
 */
package app.logging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;

import logtarget.LogTargets;

public class LoggerTest {
    private final List<String> lines = new ArrayList<>();
    /**
     * Captured when the test object is constructed, so the After hook can put the shared sink
     * back.
     */
    private final LogTargets.Sink saved = LogTargets.RELEASE_TAG.delegate;

    @After
    public void restore() {
        LogTargets.RELEASE_TAG.delegate = saved;
    }

    @Test
    public void formattedLinesReachTheReleaseTargetWithTheLoggersTag() {
        LogTargets.RELEASE_TAG.delegate = (priority, tag, msg) -> lines.add(priority + " " + tag + " " + msg);
        Logger logger = new Logger("Report");
        logger.warn("statistic success id=%d", 42L);
        logger.error(new IllegalStateException("boom"), "postOneReport id=%s", "7");

        // Priority 5 is warn and 6 is error in android.util.Log numbering.
        assertEquals("5 Report statistic success id=42", lines.get(0));
        assertTrue(lines.get(1).startsWith("6 Report postOneReport id=7\njava.lang.IllegalStateException: boom"));
    }
}
