/*
 * Owns one single-thread executor, so submitted disk writes run in submission order, never
 * concurrently.
 */
package worker;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class WorkerPool {
    /** Runs the disk writes one after another. */
    public final ExecutorService diskWriter = Executors.newSingleThreadExecutor();
}
