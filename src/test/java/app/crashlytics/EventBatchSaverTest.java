/*
 * Saves a batch of two conversion events through EventBatchSaver and reads the repository's buffer
 * back, checking that a 300-character value is cut to 256 and a short one is kept.
 */
package app.crashlytics;

import static org.junit.Assert.assertEquals;

import buffer.EventBuffer;
import conversion.ConversionEvent;
import conversion.ConversionItem;
import conversion.EventBatch;
import java.io.File;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import repository.EventRepository;
import storage.EventRecord;
import worker.WorkerPool;

@RunWith(RobolectricTestRunner.class)
public class EventBatchSaverTest {
    @Test
    public void savedValuesAreCutTo256Characters() throws Exception {
        // A fresh temp file backs the repository for this test alone.
        EventRepository repository = new EventRepository(File.createTempFile("events", ".json"), new WorkerPool());
        StringBuilder longValue = new StringBuilder();
        for (int i = 0; i < 300; i++) longValue.append('v');
        List<ConversionItem> events = Arrays.asList(
                new ConversionEvent("t1", "net", longValue.toString(), "g", 2L),
                new ConversionEvent("t2", "net", "short", "g", 1L));

        new EventBatchSaver(repository).saveEvents(new EventBatch(events));

        // Records are read in input order: index 0 is the long event and index 1 the short one.
        List<Object> saved = ((EventBuffer) repository.buffer).snapshot();
        // The first 256 of 300 characters are kept; the other 44 are dropped.
        assertEquals(longValue.substring(0, 256), ((EventRecord) saved.get(0)).conversion);
        assertEquals("short", ((EventRecord) saved.get(1)).conversion);
    }
}
