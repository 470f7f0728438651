package server;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import api.ApiDomainManager;
import com.valviza.unblock.free.accelerator.top.repository.entities.ApiDomain;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * For test classes that run the app: Fresco's native code off (none on this host), the stub server
 * started in stub.dir (where the test JVM's hosts file and trust store point), and the app's API
 * domains pointed at it: the api.domains setting, and the domain list the app already read in an
 * earlier test class of the same sandbox.
 */
public final class AppServer {
    private AppServer() {
    }

    public static StubServer start() throws Exception {
        return start(0, "api1.example.com");
    }

    public static StubServer start(int port, String... hosts) throws Exception {
        com.facebook.imagepipeline.core.NativeCodeSetup.setUseNativeCode(false);
        StubServer server = StubServer.start(Paths.get("stubs/server/data"), Paths.get(System.getProperty("stub.dir", "target/stub-server")), port);
        List<ApiDomain> domains = new ArrayList<>();
        for (String host : hosts) domains.add(new ApiDomain(host + ":" + server.port, 1));
        System.setProperty("api.domains", String.join(",", domains.stream().map(ApiDomain::getDomain).toArray(String[]::new)));
        ApiDomainManager.getInstance().setApiDomainList(domains);
        ApiDomainManager.getInstance().setApiDomainCanUse(domains.get(0));
        return server;
    }

    /** Runs the main looper until [done] holds, failing after 30 s: for replies that come on other threads. */
    public static void await(String what, BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 30_000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }
}
