/*
 * Keeps saved events in memory and on disk. The constructor sizes an in-memory buffer from the
 * default limits. write turns a list of EventRecords into a JSON array of objects and replaces the
 * file's content with it.
 */
package repository;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import buffer.EventBuffer;
import limits.LimitConfig;
import storage.EventLimits;
import storage.EventRecord;
import worker.WorkerPool;

/** The saved events: the buffer in memory and its copy in a JSON file, written on the disk writer. */
public final class EventRepository {
    public final File file;
    public final Object buffer;
    public final Object executors;

    public EventRepository(File file, WorkerPool executors) {
        LimitConfig limits = EventLimits.defaults;
        this.file = file;
        // Capacity comes from EventLimits.defaults, which gives 128 records.
        this.buffer = new EventBuffer(limits.maxCount);
        this.executors = executors;
    }

    /** Writes the records to the file, replacing what it held. */
    public void write(List<?> records) throws IOException, JSONException {
        // The array is built in full before the file is opened, so a JSONException or a bad
        // element leaves the old file as it was.
        JSONArray array = new JSONArray();
        for (Object o : records) {
            // Every element must be an EventRecord; anything else throws ClassCastException.
            EventRecord r = (EventRecord) o;
            // org.json's put with a null value removes the key, so a record with a null adGroup
            // has no adGroup field; delayHours is always written.
            array.put(new JSONObject().put("timestamp", r.timestamp).put("adNetwork", r.adNetwork)
                    .put("conversion", r.conversion).put("adGroup", r.adGroup).put("delayHours", r.delayHours));
        }
        // FileOutputStream empties the file first, and try-with-resources closes the writer even
        // when write throws; the IOException then reaches the caller.
        try (Writer w = new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8)) {
            w.write(array.toString());
        }
    }
}
