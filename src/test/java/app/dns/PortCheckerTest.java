/*
 * Checks that checkOrChangePort returns a free port as given and, for a port held open, returns a
 * different, higher port that isPortAvailable reports free.
 */
package app.dns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.net.ServerSocket;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class PortCheckerTest {
    @Test
    public void aFreePortIsKeptAndABusyOneIsReplacedByAFreeHigherPort() throws Exception {
        int free;
        // Port 0 lets the system pick a port; closing the probe frees it before the check.
        try (ServerSocket probe = new ServerSocket(0)) {
            free = probe.getLocalPort();
        }
        assertEquals(free, PortChecker.INSTANCE.checkOrChangePort(free, "http"));

        // The socket stays open through the check, so its port is busy; a busy port of 40000 must
        // give some free port above 40000.
        try (ServerSocket busy = new ServerSocket(0)) {
            int port = PortChecker.INSTANCE.checkOrChangePort(busy.getLocalPort(), "http");
            assertNotEquals(busy.getLocalPort(), port);
            assertTrue(port > busy.getLocalPort());
            assertTrue(PortChecker.INSTANCE.isPortAvailable(port));
        }
    }
}
