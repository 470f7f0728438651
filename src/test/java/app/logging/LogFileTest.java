/*
 * Opens a real xlog appender on a temporary folder and routes the release tag through a logcat
 * printer. It logs one warning and one debug line, then reads the single log file back to see
 * which lines reached it.
 */
package app.logging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.accelerator.xlog.Log;
import com.accelerator.xlog.Xlog;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import logprint.LogcatPrinter;
import logtarget.LogTargets;

// Release lines go through the xlog appender into the log folder that the About screen zips and uploads.
@RunWith(RobolectricTestRunner.class)
public class LogFileTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void releaseLinesAreWrittenToTheLogFolder() throws Exception {
        File dir = folder.newFolder("xlog");
        // The release sink is global state, so it is saved first and restored in finally, which
        // keeps later tests unaffected.
        LogTargets.Sink saved = LogTargets.RELEASE_TAG.delegate;
        Xlog.open(true, 2, 0, dir.getPath(), dir.getPath(), "main_v1", "");
        Log.setLogImp(new Xlog());
        LogTargets.RELEASE_TAG.delegate = new LogcatPrinter();
        try {
            new Logger("Upload").warn("upload File fail: %d", 503);
            new Logger("Upload").debug("not in release");
            // The flush writes the buffered lines to disk, and the appender is closed in finally,
            // so the file is complete before the folder is listed.
            Log.appenderFlush();
        } finally {
            LogTargets.RELEASE_TAG.delegate = saved;
            Log.appenderClose();
        }
        File[] files = dir.listFiles();
        assertEquals(1, files.length);
        String text = new String(Files.readAllBytes(files[0].toPath()));
        assertTrue(text, text.contains("[W]") && text.contains("[Upload] upload File fail: 503"));
        assertTrue(text, !text.contains("not in release"));
    }
}
