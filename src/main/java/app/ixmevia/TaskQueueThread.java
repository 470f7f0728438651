/*
 * Runs queued ReportSender tasks one at a time in FIFO order and sleeps on lock when the queue is
 * empty. Each of the first five tasks waits first for its entry in pauseTimes, and cancelPauses
 * can cut these waits short. When a TaskWaiter is set, every pass that finds the queue empty
 * counts down its latch, telling a waiting thread that the queue has drained. Enqueueing wakes the
 * loop through lock, while pauses wait on the thread object itself, so the two wake-ups stay
 * apart.
 */
package app.ixmevia;

import app.crash.TaskWaiter;
import app.logging.Logger;

import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;

public final class TaskQueueThread extends Thread {
    public static final Logger LOG = new Logger(TaskQueueThread.class.getName());
    public TaskWaiter waiter;
    public final ConcurrentLinkedQueue tasks = new ConcurrentLinkedQueue();
    public final Object lock = new Object();
    public boolean running = true;
    /**
     * Seconds to wait before tasks one to five, 15 seconds in all.
     */
    public final int[] pauseTimes = {5, 4, 3, 2, 1};
    public final AtomicInteger pauseIndex = new AtomicInteger(0);

    public TaskQueueThread(String name) {
        super(name);
    }

    /**
     * Moving the index to the end makes applyPause skip, and notifyAll on this monitor ends a
     * pause already under way.
     */
    public synchronized void cancelPauses() {
        this.pauseIndex.set(this.pauseTimes.length);
        notifyAll();
    }

    public void enqueue(ReportSender runnable) {
        // Once running is false, new tasks are dropped silently.
        if (this.running) {
            this.tasks.offer(runnable);
            synchronized (this.lock) {
                this.lock.notifyAll();
            }
        }
    }

    // Waits a decreasing number of seconds before each of the first queued tasks.
    public void applyPause() {
        int index = this.pauseIndex.get();
        int[] pauseTimes = this.pauseTimes;
        // Index 0 waits 5 s and index 3 waits 2 s; from index 5 on there is no wait. An interrupt
        // only ends the wait early, and the task still runs.
        if (index < pauseTimes.length) {
            int i = pauseTimes[index];
            this.pauseIndex.addAndGet(1);
            LOG.trace("handleReportOnCrash run: pauseTime=" + i + ", mTimeIndex=" + index + ", mPauseTimes.length=" + this.pauseTimes.length);
            synchronized (this) {
                try {
                    wait(((long) i) * 1000);
                } catch (InterruptedException e) {
                    Logger logger = LOG;
                    logger.dump(e.toString());
                }
            }
        }
    }

    @Override
    public final void run() {
        do {
            Runnable runnable = (Runnable) this.tasks.poll();
            if (runnable != null) {
                applyPause();
                runnable.run();
            } else {
                synchronized (this.lock) {
                    // Counted down on each empty pass, not only the first, so each drain or empty
                    // wake-up lowers the latch by one.
                    TaskWaiter taskWaiter = this.waiter;
                    if (taskWaiter != null) {
                        StatisticsReporter reporter = (StatisticsReporter) taskWaiter.reporter;
                        StatisticsReporter.log.trace("handleReportOnCrash " + reporter);
                        ((CountDownLatch) taskWaiter.latch).countDown();
                    }
                    try {
                        // Checked under the lock, so a task enqueued since the poll is not left
                        // waiting for the next one.
                        if (this.tasks.isEmpty()) {
                            this.lock.wait();
                        }
                    } catch (InterruptedException e) {
                        LOG.dump(e);
                    }
                }
            }
            Logger logger = LOG;
            logger.trace("runnable queue size: " + this.tasks.size());
        } while (this.running);
    }

    @Override
    public final synchronized void start() {
        // Set before super.start so the loop sees true on entry.
        this.running = true;
        super.start();
    }
}
