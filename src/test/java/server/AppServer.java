/*
 * Shared helpers for tests that talk to the stub server. start copies the shipped data into a
 * writable directory, starts StubServer there, and points both the api.domains property and
 * ApiDomainManager at the server's port, so it must run before the app's first request. data edits
 * that copy while the server runs, and device is called once the Application exists. await pumps
 * the main looper for replies from other threads, and reports captures the stats lines an action
 * logs.
 */
package server;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentProvider;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.os.Looper;
import android.provider.Settings;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ProcessLifecycleOwner;
import api.ApiDomainManager;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.MemoryChunkType;
import com.valviza.unblock.free.accelerator.top.repository.entities.ApiDomain;
import java.io.IOException;
import java.lang.reflect.Field;
import java.math.BigInteger;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import logtarget.LogTargets;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * For test classes that run the app: the stub server started in stub.dir (where the test JVM's hosts
 * file and trust store point) on a copy of its data that a test may change, and the app's API domains
 * pointed at it: the api.domains setting, and the domain list the app already read in an earlier test
 * class of the same sandbox. Once the Application is created, {@link #device()} gives it what a device
 * has and this JVM host lacks.
 */
public final class AppServer {
    /** The Android id this host's device has (Robolectric's is null): 64 bits in hex, as Android gives it. */
    public static final String ANDROID_ID = "5d3a9c07e41f8b26";
    /**
     * Set by start and read by data, so data may only be called after start.
     */
    private static Path data;

    private AppServer() {
    }

    public static StubServer start() throws Exception {
        // Uses port 0 and the single host api1.example.com.
        return start(0, "api1.example.com");
    }

    public static StubServer start(int port, String... hosts) throws Exception {
        // stub.dir falls back to target/stub-server; the data copy goes in its data subdirectory,
        // and the directory itself is also handed to StubServer.
        Path dir = Paths.get(System.getProperty("stub.dir", "target/stub-server"));
        data = dir.resolve("data");
        Path shipped = Paths.get("stubs/server/data");
        // Files.walk visits a directory before its contents, so each directory is created before
        // its files are copied; REPLACE_EXISTING resets any shipped file a previous test changed.
        try (Stream<Path> files = Files.walk(shipped)) {
            for (Path file : (Iterable<Path>) files::iterator) {
                Path copy = data.resolve(shipped.relativize(file).toString());
                if (Files.isDirectory(file)) Files.createDirectories(copy);
                else Files.copy(file, copy, StandardCopyOption.REPLACE_EXISTING);
            }
        }
        StubServer server = StubServer.start(data, dir, port);
        List<ApiDomain> domains = new ArrayList<>();
        // Each host gets the port the server actually has: with port 40123, the entry is
        // api1.example.com:40123.
        for (String host : hosts) domains.add(new ApiDomain(host + ":" + server.port, 1));
        // The property is the comma-joined domains, such as "a:40123,b:40123" for two hosts. The
        // first domain is marked usable, so hosts must not be empty, or get(0) throws.
        System.setProperty("api.domains", String.join(",", domains.stream().map(ApiDomain::getDomain).toArray(String[]::new)));
        ApiDomainManager.getInstance().setApiDomainList(domains);
        ApiDomainManager.getInstance().setApiDomainCanUse(domains.get(0));
        return server;
    }

    /** A test's change to a data file of the running server; it answers from it from the next request on. */
    public static void data(String file, String content) throws IOException {
        // writeString replaces the whole file; file is a path relative to the copied data
        // directory.
        Files.writeString(data.resolve(file), content);
    }

    /**
     * What a device gives the app and this JVM host doesn't, once the Application is created: the
     * device's Android id; the manifest's content providers started in their init order, as Android
     * starts them for the app's process (before the Application there; Robolectric starts none), with
     * the process lifecycle of a new process; and Fresco initialised again on its Java memory, as this
     * host has no Fresco native libraries (the app's own Fresco.initialize asks for them).
     */
    public static void device() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Stored through the content resolver, so Settings.Secure reads of ANDROID_ID in the app
        // return this value.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, ANDROID_ID);
        // The lifecycle is reset before any provider is created, so the providers start against a
        // new process's state.
        newProcessLifecycle(app);
        ProviderInfo[] providers = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers;
        // Sorted by initOrder with the highest first: orders 100, 0 and 50 run as 100, 50, 0.
        Arrays.sort(providers, Comparator.comparingInt((ProviderInfo p) -> p.initOrder).reversed());
        for (ProviderInfo info : providers) {
            // Each provider class is loaded by name and created with its manifest ProviderInfo,
            // which runs its onCreate.
            Robolectric.buildContentProvider(Class.forName(info.name).asSubclass(ContentProvider.class)).create(info);
        }
        // The instance set up by the app is shut down, then initialized again with BUFFER_MEMORY
        // chunks, no Drawee config and false, so no native code is loaded.
        Fresco.shutDown();
        Fresco.initialize(app, ImagePipelineConfig.newBuilder(app).setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY).build(), null, false);
    }

    /**
     * ProcessLifecycleOwner as a new process has it: its class outlives the Application of one test,
     * so its counters and registry still hold the activities and the Applications of earlier ones.
     * The observers this Application added in its onCreate stay.
     */
    @SuppressWarnings("unchecked")
    private static void newProcessLifecycle(Application app) throws Exception {
        // ProcessLifecycleOwner.get() returns one owner for the whole JVM, so its private fields
        // are reset by reflection instead of replacing the owner.
        LifecycleOwner owner = ProcessLifecycleOwner.get();
        LifecycleRegistry fresh = new LifecycleRegistry(owner);
        Field observers = LifecycleRegistry.class.getDeclaredField("mObserverMap");
        observers.setAccessible(true);
        // Copies the observers from the old registry's mObserverMap into the fresh one, dropping
        // the Applications of earlier tests but keeping this one. The fresh registry starts in
        // INITIALIZED, so re-added observers receive no events yet.
        for (Map.Entry<LifecycleObserver, ?> e : (Iterable<Map.Entry<LifecycleObserver, ?>>) observers.get(owner.getLifecycle())) {
            if (!(e.getKey() instanceof Application) || e.getKey() == app) fresh.addObserver(e.getKey());
        }
        // Zero counters with pause and stop already sent is the state ProcessLifecycleOwner has
        // before any activity starts, so the next activity start dispatches ON_START as in a new
        // process.
        Object[][] fields = {{"mRegistry", fresh}, {"mStartedCounter", 0}, {"mResumedCounter", 0}, {"mPauseSent", true}, {"mStopSent", true}};
        for (Object[] f : fields) {
            Field field = ProcessLifecycleOwner.class.getDeclaredField((String) f[0]);
            field.setAccessible(true);
            field.set(owner, f[1]);
        }
    }

    /** Runs the main looper until [done] holds, failing after 30 s: for replies that come on other threads. */
    public static void await(String what, BooleanSupplier done) throws InterruptedException {
        // The deadline is 30 s from now. Each round sleeps 50 ms on this thread and then advances
        // the main looper by 50 ms, so delayed posts also run. The failing assertion names what
        // was awaited.
        long end = System.currentTimeMillis() + 30_000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    /** A VIP link's params: the account vip1001 with its password open-sesame, hex-encoded as the links carry them. */
    public static final String VIP_PARAMS = String.format("%x", new BigInteger(1, "{\"userid\":\"vip1001\",\"pwd\":\"open-sesame\"}".getBytes()));

    /** The stats reports (the log's "Report >>>>>" lines) that the action logs. */
    public static String reports(Runnable action) {
        // StringBuffer is synchronized, so appends made from other threads during the action don't
        // corrupt the buffer.
        StringBuffer log = new StringBuffer();
        // The RELEASE_TAG sink is swapped for one that records every message; the finally block
        // puts the saved sink back even if the action throws.
        LogTargets.Sink saved = LogTargets.RELEASE_TAG.delegate;
        LogTargets.RELEASE_TAG.delegate = (priority, tag, msg) -> log.append(msg).append('\n');
        try {
            action.run();
        } finally {
            LogTargets.RELEASE_TAG.delegate = saved;
        }
        // Only lines containing "Report >>>>>" are kept, joined by newlines; an action that logs
        // no report gives an empty string.
        return log.toString().lines().filter(l -> l.contains("Report >>>>>")).collect(Collectors.joining("\n"));
    }
}
