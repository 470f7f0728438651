/*
 * Runnable whose type picks one of three jobs: type 0 increments N1_2.i, type 1 prunes RxJava's
 * executor registry, and any other type reads the device's ROM version with getprop and stores it
 * in RomVersion.
 */
package app.measurement.support;

import android.os.Build;

import com.google.android.gms.internal.measurement.N1_2;

import app.hooks.Hooks;
import app.logging.Logger;
import rom.RomEntry;
import rom.RomVersion;
import rx.exceptions.Exceptions;
import rx.internal.schedulers.NewThreadWorker;
import app.ttl.UrlUtils;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.ScheduledThreadPoolExecutor;

public final class RuntimeTask implements Runnable {
    public final int type;

    public RuntimeTask(int i) {
        this.type = i;
    }

    @Override
    public final void run() {
        switch (this.type) {
            case 0:
                N1_2.i.incrementAndGet();
                break;
            case 1:
                try {
                    // EXECUTORS is a private static field of NewThreadWorker, so reflection with
                    // setAccessible is needed, and get(null) reads it without an instance.
                    Field executors = NewThreadWorker.class.getDeclaredField("EXECUTORS");
                    executors.setAccessible(true);
                    Iterator it = ((AbstractMap) executors.get(null)).keySet().iterator();
                    while (it.hasNext()) {
                        ScheduledThreadPoolExecutor scheduledThreadPoolExecutor = (ScheduledThreadPoolExecutor)it.next();
                        // Shut-down executors are dropped from the map through the key-set
                        // iterator. Live ones get purge, which removes their cancelled tasks from
                        // the queue.
                        if (scheduledThreadPoolExecutor.isShutdown()) {
                            it.remove();
                        } else {
                            scheduledThreadPoolExecutor.purge();
                        }
                    }
                } catch (Throwable th) {
                    // throwIfFatal rethrows fatal throwables. Any other failure, such as a missing
                    // field, goes to Hooks.reportError and the task ends quietly.
                    Exceptions.throwIfFatal(th);
                    Hooks.reportError(th);
                }
                break;
            default:
                // Reads the ROM version property of the first matching manufacturer.
                ArrayList arrayList = new ArrayList();
                arrayList.add(new RomEntry("Xiaomi", 4));
                arrayList.add(new RomEntry("HUAWEI", 0));
                arrayList.add(new RomEntry("OPPO", 1));
                arrayList.add(new RomEntry("vivo", 3));
                // The empty-name entry of kind 2 matches any device, and because it is last it
                // acts as the fallback.
                arrayList.add(new RomEntry("", 2));
                Iterator it2 = arrayList.iterator();
                while (it2.hasNext()) {
                    RomEntry entry = (RomEntry)it2.next();
                    boolean matched = false;
                    switch (entry.kind) {
                        case 2:
                            matched = true;
                            break;
                        default:
                            // Other kinds match only on exact, case-sensitive equality with
                            // Build.MANUFACTURER, so "vivo" matches but "VIVO" does not.
                            if (!UrlUtils.isEmpty(entry.manufacturer) && entry.manufacturer.equals(Build.MANUFACTURER)) {
                                matched = true;
                            }
                            break;
                    }
                    if (matched) {
                        String property = "ro.build.version.incremental";
                        // Kind 1 reads ro.build.display.id and kind 3 reads ro.build.version.bbk,
                        // while kinds 0, 2 and 4 keep the incremental property. For example, an
                        // OPPO device runs getprop ro.build.display.id.
                        switch (entry.kind) {
                            case 1:
                                property = "ro.build.display.id";
                                break;
                            case 3:
                                property = "ro.build.version.bbk";
                                break;
                        }
                        Logger logger = RomVersion.logger;
                        long nanoTime = System.nanoTime();
                        String version = "";
                        try {
                            Process exec = Runtime.getRuntime().exec("getprop " + property);
                            try {
                                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(exec.getInputStream()), 1024);
                                // Only the first output line is kept. readLine returns null on
                                // empty output, so version can end up null.
                                version = bufferedReader.readLine();
                                bufferedReader.close();
                            } finally {
                                // Ends the child and closes its streams, also when the read fails.
                                exec.destroy();
                            }
                        } catch (Exception e4) {
                            // If exec or the read fails, the error is dumped and version stays the
                            // empty string.
                            logger.dump(e4);
                        }
                        // The elapsed nanoseconds cover process start and the read, and are traced
                        // before the version.
                        long nanoTime2 = System.nanoTime() - nanoTime;
                        StringBuilder sb = new StringBuilder();
                        sb.append("time: ");
                        sb.append(nanoTime2);
                        logger.trace(sb.toString());
                        RomVersion.version = version;
                        Logger logger2 = RomVersion.logger;
                        StringBuilder sb2 = new StringBuilder();
                        sb2.append("version: ");
                        sb2.append(RomVersion.version);
                        logger2.trace(sb2.toString());
                        // The return stops at the first match, so later entries are never tried
                        // and pending is cleared once per run.
                        RomVersion.pending = false;
                        return;
                    }
                }
                break;
        }
    }
}
