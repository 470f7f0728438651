package server;

import java.nio.file.Paths;

/**
 * For test classes that run the app: Fresco's native code off (none on this host), the stub server
 * started in stub.dir (where the test JVM's hosts file and trust store point), and the app's API
 * domain list pointed at it.
 */
public final class AppServer {
    private AppServer() {
    }

    public static StubServer start() throws Exception {
        com.facebook.imagepipeline.core.NativeCodeSetup.setUseNativeCode(false);
        StubServer server = StubServer.start(Paths.get("stubs/server/data"), Paths.get(System.getProperty("stub.dir", "target/stub-server")), 0);
        System.setProperty("api.domains", "api1.example.com:" + server.port);
        return server;
    }
}
