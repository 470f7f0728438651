/*
 * Starts itself on construction and waits up to timeoutMillis on a latch with a count of one. If
 * the latch is not counted down in time, or the wait is interrupted, it calls onTimeout on the
 * listener and sets timedOut. It skips both if the listener has already been garbage-collected.
 */
package app.sniff;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public final class TimeoutWatchdog extends Thread {

    public final WeakReference target;

    public final long timeoutMillis;

    public final CountDownLatch latch;

    public boolean timedOut;

    public TimeoutWatchdog(TimeoutListener listener, long timeoutMillis) {
        // A weak reference keeps this thread from holding the listener alive while it waits.
        this.target = new WeakReference(listener);
        this.timeoutMillis = timeoutMillis;
        this.latch = new CountDownLatch(1);
        this.timedOut = false;
        // start is the last step, so run sees every field already set.
        start();
    }

    @Override // java.lang.Thread, java.lang.Runnable
    public final void run() {
        Reference reference = this.target;
        try {
            if (!this.latch.await(this.timeoutMillis, TimeUnit.MILLISECONDS)) {
                TimeoutListener listener = (TimeoutListener) reference.get();
                if (listener != null) {
                    listener.onTimeout();
                    this.timedOut = true;
                }
            }
        } catch (InterruptedException unused) {
            TimeoutListener listener = (TimeoutListener) reference.get();
            if (listener != null) {
                listener.onTimeout();
                this.timedOut = true;
            }
        }
    }
}
