/*
 * Sets up the statistics pipeline once and hands out one shared StatisticsReporter. init stores
 * the Application and registers a connectivity receiver. When caching is requested, it also
 * prepares the StatCache folder and starts its upload thread. getAccelerator creates the reporter
 * on first use and returns the same one afterwards.
 */
package app.ixmevia;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Build;

import app.logging.Logger;
import app.ttl.NetworkUtil;

import java.io.File;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

public final class AcceleratorManager {
    public static final Logger LOG = new Logger(AcceleratorManager.class.getName());
    public static final AcceleratorManager INSTANCE = new AcceleratorManager();
    public ConcurrentHashMap accelerators = new ConcurrentHashMap();
    public AtomicBoolean initialized = new AtomicBoolean(false);
    public Application application;

    public final void init(Application application, boolean enableCache) {
        LOG.trace("Init");
        AtomicBoolean atomicBoolean = initialized;
        // getAndSet lets only the first caller through, even under concurrent calls, so the
        // receiver is registered at most once. Later calls return at once and ignore their
        // arguments.
        if (atomicBoolean.getAndSet(true)) {
            return;
        }
        this.application = application;
        // Network changes set the type every report carries and wake the upload thread on WiFi;
        // the sticky broadcast delivers the current state at once.
        BroadcastReceiver netReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                StatisticsReporter.onNetTypeChanged(NetworkUtil.getNetType());
            }
        };
        IntentFilter netFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        // From API 33 the flag form is used, and RECEIVER_NOT_EXPORTED keeps other apps from
        // delivering to this receiver.
        if (Build.VERSION.SDK_INT >= 33) {
            application.registerReceiver(netReceiver, netFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            application.registerReceiver(netReceiver, netFilter);
        }
        if (enableCache && !StatCache.initialized) {
            StatCache.LOG.trace("sCacheFolder: " + StatCache.cacheFolder);
            File file = new File(StatCache.cacheFolder);
            // A plain file at the folder path would make mkdirs fail, so it is removed first.
            if (file.exists() && !file.isDirectory()) {
                file.delete();
            }
            if (!file.exists()) {
                file.mkdirs();
            }
            // A Thread can be started only once; StatCache.initialized keeps a second start from
            // throwing, and setting it also lets writeStatistics write.
            StatCache.uploadThread.start();
            StatCache.initialized = true;
        }
    }

    public final StatisticsReporter getAccelerator(Application application) {
        if (application == null) {
            LOG.dump("Module has not init!!!");
            return null;
        }
        ConcurrentHashMap concurrentHashMap = accelerators;
        // Only the key "accelerator" is used, so after the first call every call with a non-null
        // application returns the same reporter; the application passed later is not used.
        if (!concurrentHashMap.containsKey("accelerator")) {
            concurrentHashMap.put("accelerator", new StatisticsReporter(application));
        }
        return (StatisticsReporter) concurrentHashMap.get("accelerator");
    }
}
