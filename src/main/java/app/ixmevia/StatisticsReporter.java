/*
 * Entry point that turns report calls into queued tasks on one TaskQueueThread started by the
 * constructor. report() queues a DelayCacheTask, while reportAt() queues a ReportSender with a
 * given event time and immediate flag. Both snapshot the static pageName and netType, plus the
 * foreground state, into a StatRecord, and both drop the report when more than 1024 tasks are
 * waiting. onNetTypeChanged keeps netType current and wakes StatCache.uploadThread on a switch to
 * WiFi.
 */
package app.ixmevia;

import android.app.Application;
import android.content.Context;

import com.valviza.unblock.free.accelerator.top.AcceleratorApplication;
import com.valviza.unblock.free.accelerator.top.util.NetUtil;

import app.logconfig.LogConfig;
import app.logging.Logger;
import app.logprinter.LogPrinter;
import app.logs.MidManager;
import app.ttl.UrlUtils;

/**
 * Queues statistics reports on a worker thread.
 */
public final class StatisticsReporter {
    public static final Logger log = new Logger(StatisticsReporter.class.getName());

    public final Context context;

    /**
     * Worker thread started in the constructor; its tasks queue is read to enforce the 1024-task
     * limit.
     */
    public final TaskQueueThread statisticsThread;

    /**
     * Page name or activity name.
     */
    public static String pageName = "none";

    /**
     * Read by CacheUploadThread and copied into each new StatRecord; written only through
     * onNetTypeChanged.
     */
    public static NetUtil.NetType netType = NetUtil.NetType.NET_TYPE_UNKNOWN;

    public StatisticsReporter(Application application) {
        if (application instanceof Application) {
            context = application;
        } else {
            context = application.getApplicationContext();
        }
        statisticsThread = new TaskQueueThread("StatisticsWorkThread@" + hashCode());
        statisticsThread.start();
    }

    public static void onNetTypeChanged(NetUtil.NetType netTypeValue) {
        netType = netTypeValue;
        // The wake-up is skipped before StatCache is initialized, off WiFi, or when no stat files
        // exist; the upload thread rechecks these under its lock before it waits.
        if (StatCache.initialized && netType == NetUtil.NetType.NET_TYPE_WIFI) {
            if (StatCache.countStatFiles() > 0) {
                // Wake the upload thread now that WiFi is available.
                CacheUploadThread uploadThread = StatCache.uploadThread;
                uploadThread.log.trace("netTypeChange");
                if (uploadThread.running) {
                    synchronized (uploadThread.lock) {
                        uploadThread.lock.notify();
                    }
                }
            }
        }
    }

    /**
     * The main process skips the mid check. Other processes drop the report when the mid fails the
     * checks below, logging it as an error.
     */
    public final void reportAt(String key, String value, long eventTime, boolean immediate) {
        if (AcceleratorApplication.instance.isMainProcess()) {
            // ignore;
        } else {
            // is Remote Process
            String mid = MidManager.getMid(context);
            if (UrlUtils.isEmpty(mid)
                    || mid.length() != 32
                    || "00000000000000000000000000000000".equals(mid)) {
                Object[] args = {mid};
                ((LogPrinter) LogConfig.instance.printer).error(log.tag, "invalid mid(%s), ignore this report.", args);
                return;
            }
        }

        // More than 1024 waiting tasks means the new report is discarded, not queued.
        if (statisticsThread.tasks.size() > 1024) {
            log.event("Report wait task size out of %d, so throw away!");
            return;
        }

        String pageName = StatisticsReporter.pageName;
        // eventTime is stored as given, while the page name, network type and foreground state are
        // taken at the time of the call.
        StatRecord statRecord = new StatRecord(key, value, eventTime, pageName, netType, AcceleratorApplication.instance.inForeground);
        ReportSender reportSender = new ReportSender(context, statRecord);
        // Carried to ReportSender, where it decides between an immediate post and buffering.
        reportSender.immediate = immediate;
        log.warn("Report >>>>> id=%d, key: %s, value = %s", statRecord.uniqueTime, key, value);
        statisticsThread.enqueue(reportSender);
    }

    public final void report(String key, String value) {
        if (statisticsThread == null) {
            return;
        }
        // A null value is rejected before any record is made; the key is not checked.
        if (value == null) {
            log.dump("invalid v!!!");
            return;
        }
        long now = System.currentTimeMillis();
        if (statisticsThread.tasks.size() > 1024) {
            log.event("Report wait task size out of %d, so throw away!");
            return;
        }

        String pageName = StatisticsReporter.pageName;
        StatRecord statRecord = new StatRecord(key, value, now, pageName, netType, AcceleratorApplication.instance.inForeground);
        // Unlike reportAt, this path queues a DelayCacheTask stamped with the current time, and it
        // does no mid check.
        DelayCacheTask delayCacheTask = new DelayCacheTask(context, statRecord);
        statisticsThread.enqueue(delayCacheTask);
    }

}
