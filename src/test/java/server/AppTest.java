/*
 * Subclasses get the Robolectric runner and the app's Application from the annotations, and share
 * one static server field for all tests of a class, which is set to null once the class ends.
 */
package server;

import com.valviza.unblock.free.accelerator.top.AcceleratorApplication;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The base of the test classes that run the app: its Application, the stub server for the class
 * ({@link AppServer#start()}), and a device's values for each test ({@link AppServer#device()}).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AcceleratorApplication.class)
public abstract class AppTest {
    protected static StubServer server;

    @BeforeClass
    public static void startStubServer() throws Exception {
        server = AppServer.start();
    }

    @AfterClass
    public static void stopStubServer() {
        // When start threw, the field is still null and stop is skipped.
        if (server != null) server.stop();
        server = null;
    }

    @Before
    public void device() throws Exception {
        AppServer.device();
    }
}
