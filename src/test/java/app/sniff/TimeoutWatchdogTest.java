/*
 * Starts watchdogs with a short limit and a long limit. The client is a counter, so disconnects
 * are counted directly. Each join is capped at five seconds, so a stuck watchdog fails the test
 * instead of hanging it.
 */
package app.sniff;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.atomic.AtomicInteger;
import org.junit.Test;

// The watchdog disconnects its client once the time runs out, and not when released in time.
public class TimeoutWatchdogTest {
    private final AtomicInteger disconnects = new AtomicInteger();
    private final TimeoutListener client = disconnects::incrementAndGet;

    @Test
    public void disconnectsWhenTheTimeRunsOut() throws Exception {
        TimeoutWatchdog watchdog = new TimeoutWatchdog(client, 50);
        watchdog.join(5000);
        assertEquals(1, disconnects.get());
        assertTrue(watchdog.timedOut);
    }

    @Test
    public void releasedInTimeKeepsTheConnection() throws Exception {
        TimeoutWatchdog watchdog = new TimeoutWatchdog(client, 5000);
        // Counting the latch down long before the 5000 limit releases the watchdog with no
        // disconnect.
        watchdog.latch.countDown();
        watchdog.join(5000);
        assertEquals(0, disconnects.get());
        assertFalse(watchdog.timedOut);
    }
}
