/*
 * Drives the reporting paths against the stub server and finds results by a unique mark: a direct
 * event lands as JSON, the buffered cache is zipped and uploaded, a post with the server down goes
 * to the stat cache, and a failed install-ID lookup is counted as retries and reported.
 */
package app.ixmevia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;
import android.os.Environment;
import app.analytics.AnalyticsReporter;
import app.analytics.AnalyticsTaskListener;
import app.report.EventReporter;
import app.user.StoreProvider;
import com.alibaba.fastjson.JSONObject;
import com.google.android.gms.tasks.Task;
import com.valviza.unblock.free.accelerator.top.util.NetUtil;
import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.stream.Stream;
import java.util.zip.InflaterInputStream;
import org.junit.Before;
import org.junit.Test;
import server.AppTest;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

/** Statistics reports reach the stats hosts (the stub server keeps each under stats/), or the stat cache. */
public class StatsReportTest extends AppTest {
    /**
     * The stub output directory comes from the stub.dir system property or defaults to
     * target/stub-server; reports land in its stats subfolder.
     */
    private static final Path dir = Paths.get(System.getProperty("stub.dir", "target/stub-server"));

    /** The server again after a test that stopped it. */
    @Before
    public void startServerAgain() throws Exception {
        if (server == null) startStubServer();
    }

    /** The name of the stored report (a zip is inflated) holding the mark, waiting up to 20 s. */
    private static String stored(String mark) throws Exception {
        // The sleep sits in the update clause, so the first scan runs at once and each miss waits
        // 100 ms.
        for (int i = 0; i < 200; i++, Thread.sleep(100)) {
            // try-with-resources closes the directory stream after each scan.
            try (Stream<Path> files = Files.list(dir.resolve("stats"))) {
                for (Path f : (Iterable<Path>) files::iterator) {
                    byte[] bytes = Files.readAllBytes(f);
                    if (f.toString().endsWith(".zip")) {
                        // InflaterInputStream reads a zlib stream, so the stored .zip holds a
                        // deflated stream rather than a zip archive.
                        bytes = new InflaterInputStream(new ByteArrayInputStream(bytes)).readAllBytes();
                    }
                    // Uses contains, not equals, since the mark sits inside a larger report.
                    if (new String(bytes, StandardCharsets.UTF_8).contains(mark)) return f.getFileName().toString();
                }
            }
        }
        fail("no stored report holds " + mark);
        // Never reached, as fail throws; the return satisfies the compiler.
        return null;
    }

    private static String mark() {
        // nanoTime keeps marks apart between tests, so a report left from an earlier test cannot
        // match.
        return "mark" + System.nanoTime();
    }

    @Test
    public void eventIsPostedToStatsHost() throws Exception {
        String mark = mark();
        EventReporter.report("stats_test", "{\"mark\":\"" + mark + "\"}");
        String name = stored(mark);
        // A direct event is stored as JSON; the file name serves as the failure message.
        assertTrue(name, name.endsWith(".json"));
    }

    @Test
    public void bufferIsZippedAndUploaded() throws Exception {
        // Mounted external storage lets the stat cache write its files.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        String mark = mark();
        assertTrue(StatCache.writeStatistics("{\"mark\":\"" + mark + "\"}", "cache_buffer_"));
        StatCache.lastBufferTime = 0L; // past the 30 s between two zips
        // With the timer cleared, the check zips the buffer and uploads it, so the mark shows up
        // in a .zip.
        StatCache.checkBufferCache();
        String name = stored(mark);
        assertTrue(name, name.endsWith(".zip"));
    }

    @Test
    public void failedPostGoesToCache() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // With the stub server down the post fails; startServerAgain brings the server back for
        // the next test.
        stopStubServer();
        Application app = RuntimeEnvironment.getApplication();
        String mark = mark();
        ReportSender sender = new ReportSender(app, new StatRecord("stats_test", "{\"mark\":\"" + mark + "\"}",
                System.currentTimeMillis(), "none", NetUtil.NetType.NET_TYPE_UNKNOWN, true));
        JSONObject json = sender.buildReportJson();
        sender.postReport(json);
        // The fallback lands in the cache_buffer_ file, which must hold the mark and a target of
        // delay.
        String cached = new String(Files.readAllBytes(Paths.get(StatCache.statFilePath("cache_buffer_"))), StandardCharsets.UTF_8);
        assertTrue(cached, cached.contains(mark) && cached.contains("\"target\":\"delay\""));
    }

    @Test
    public void failedInstanceIdLookupIsReportedAndRetried() throws Exception {
        String mark = mark();
        Task<String> failed = new Task<>(null, new Exception(mark));
        StoreProvider.getUserStore().encode("firebase_install_id", ""); // no id found yet
        AnalyticsReporter.firebaseInstallId = "";
        // Clears the retry flag and takes the count as a baseline, since other tests may already
        // have raised it.
        AnalyticsReporter.INSTANCE.setRetryScheduled(false);
        int retries = AnalyticsReporter.INSTANCE.getRetryCount();
        new AnalyticsTaskListener<String>(0).onComplete(failed);
        // Listeners of kinds 0 and 1 both see the same failed task, and each adds one retry.
        new AnalyticsTaskListener<String>(1).onComplete(failed);
        assertEquals(retries + 2, AnalyticsReporter.INSTANCE.getRetryCount());
        // The exception message, which is the mark, must also reach the stats server.
        stored(mark);
    }
}
