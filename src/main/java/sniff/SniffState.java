/*
 * Shared state of the host sniffer, held in one instance. Producers add SniffTasks to the queue
 * and wake the worker through lock. The worker thread takes them and requests each host with one
 * shared OkHttp client. A handler thread named sniff_report carries report messages. Log sends
 * messages to the logger at debug, trace and dump levels.
 */
package sniff;

import android.os.Handler;
import android.os.HandlerThread;

import java.util.concurrent.ConcurrentLinkedQueue;

import app.logging.Logger;
import app.sniff.SniffUrlThread;
import okhttp3.OkHttpClient;

/**
 * The host sniffer's shared state: producers put SniffTasks in queue and notify lock; the worker
 * thread (SniffUrlThread kind 1) requests each host with client.
 */
public final class SniffState {
    public static volatile SniffState instance;

    public final Log logger = new Log();
    /**
     * A concurrent queue, so adding and polling need no lock; lock is used only for waiting and
     * waking.
     */
    public final ConcurrentLinkedQueue<SniffTask> queue = new ConcurrentLinkedQueue<>();
    /**
     * ReportCallback calls notifyAll on this object while holding its monitor.
     */
    public final Object lock = new Object();
    public final OkHttpClient client = new OkHttpClient();
    public final HandlerThread handlerThread = new HandlerThread("sniff_report");
    /**
     * The worker receives this state, so it sees the same queue, lock and client as the producers.
     */
    public final Thread worker = new SniffUrlThread(this, 1);
    public Handler handler;
    public boolean started;

    /** The sniffer's log. */
    public static final class Log {
        public final Logger logger = new Logger(SniffState.class.getName());

        public void debug(String msg) {
            logger.debug(msg);
        }

        public void log(String msg) {
            logger.trace(msg);
        }

        public void logError(Throwable e) {
            logger.dump(e);
        }
    }
}
