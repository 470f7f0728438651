/*
 * Holds the reporter and the latch together, both final, so the thread that drains the queue
 * counts down the same latch the handling side waits on.
 */
package app.crash;

import java.util.concurrent.CountDownLatch;

/**
 * Set on a reporter's TaskQueueThread while a crash is handled: the thread counts the latch down
 * once its queue is drained, so the waiter knows the pending reports have run.
 */
public final class TaskWaiter {
    public final Object reporter;
    public final CountDownLatch latch;

    public TaskWaiter(Object reporter, CountDownLatch latch) {
        this.reporter = reporter;
        this.latch = latch;
    }
}
