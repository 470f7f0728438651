/*
 * Packages a queued disk write as a Runnable: a mode, a target and the records to save. run()
 * takes the same branch for every mode value. It casts the target to EventRepository and writes
 * the records. Any exception, including a ClassCastException from a target of another type, is
 * logged as a warning and not rethrown, so the thread running it goes on.
 */
package common;

import java.util.List;

import repository.EventRepository;

/** A write queued on the disk writer; mode 4 saves an event list to its repository's file. */
public final class PendingWrite implements Runnable {
    public final int mode;
    public final Object target;
    public final List<?> records;

    public PendingWrite(int mode, Object target, List<?> records) {
        this.mode = mode;
        this.target = target;
        this.records = records;
    }

    @Override
    public void run() {
        switch (mode) {
            default:
                try {
                    ((EventRepository) target).write(records);
                } catch (Exception e) {
                    android.util.Log.w("PendingWrite", "Could not save the events", e);
                }
                break;
        }
    }
}
