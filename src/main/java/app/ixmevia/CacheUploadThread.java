/*
 * Runs a background loop that handles the stat cache folder one file per pass, but only while the
 * shared network type is WiFi. On each WiFi pass it waits 3 s, picks the first cache file after
 * sorting and locks it with SharedHelper. A .stat file is compressed into a new zip, the stat file
 * is deleted and old zips are pruned; any other file triggers an upload of every zip in the
 * folder. When not on WiFi, or no stat files remain, the thread blocks on lock until
 * StatisticsReporter.onNetTypeChanged notifies it.
 */
package app.ixmevia;

import android.os.Environment;
import android.text.TextUtils;

import com.valviza.unblock.free.accelerator.top.AcceleratorApplication;
import com.valviza.unblock.free.accelerator.top.about.SharedHelper;
import com.valviza.unblock.free.accelerator.top.util.NetUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import app.logging.Logger;
import app.sorting.SortComparator;
import app.ttl.SystemUtil;
import app.ttl.UrlUtils;

/**
 * Compresses and uploads the stat cache files while on WiFi.
 */
public final class CacheUploadThread extends Thread {

    public final Logger log = new Logger(CacheUploadThread.class.getName());

    /**
     * Monitor the loop waits on when idle; StatisticsReporter.onNetTypeChanged calls notify on it
     * after a switch to WiFi while stat files are waiting.
     */
    public final Object lock = new Object();

    public final boolean running = true;

    @Override
    public final void run() {
        do {
            // netType is the static field StatisticsReporter.onNetTypeChanged sets, so any type
            // other than WiFi skips straight to the wait at the end of the pass.
            if (StatisticsReporter.netType == NetUtil.NetType.NET_TYPE_WIFI) {
                try {
                    // Every WiFi pass pauses 3 s here first, which also paces the immediate
                    // continue after a file has been handled; an interrupt is only logged and the
                    // pass goes on.
                    Thread.sleep(3000);
                } catch (InterruptedException e) {
                    log.dump(e);
                }
                // Files are counted through StatCache.countStatFiles, but the listing below uses
                // its own filter, so the chosen file can still be a zip.
                if (StatCache.countStatFiles() > 0) {
                    log.trace("uploadACache");
                    File zipFile = null;
                    final File[] files;
                    {
                        File dir = new File(StatCache.cacheFolder);
                        final File[] fileArray;
                        if (!dir.exists() || !dir.isDirectory()) {
                            fileArray = null;
                        } else {
                            // A missing folder, or a null result from listFiles, yields null and
                            // is handled like an empty folder, so nothing is locked or changed.
                            fileArray = dir.listFiles(new CacheFileFilter(0));
                            if (fileArray != null) {
                                Arrays.sort(fileArray, new SortComparator(7));
                            }
                        }
                        files = fileArray;
                    }

                    if (files != null && files.length != 0) {
                        // Only the first file after SortComparator(7) ordering is handled in a
                        // pass; the rest wait for later passes.
                        zipFile = files[0];
                        log.warn("uploadACache choose a file: %s", zipFile.getName());
                        SharedHelper fileLock = new SharedHelper(new File(zipFile.getAbsolutePath()));
                        // If the lock is not acquired, the pass does nothing and the continue
                        // below retries after the next 3 s pause.
                        if (fileLock.lock()) {
                            String zipFileName = zipFile.getName();
                            if (zipFileName.endsWith(".stat")) {
                                log.trace("uploadACache file is a stat to compress");
                                // A .stat file is compressed into a zip first.
                                StringBuilder module = new StringBuilder();
                                // The module is the run of characters after the first underscore,
                                // up to the next underscore or dot: "123_abc_9.stat" gives "abc".
                                // With no underscore, indexOf returns -1, so the scan starts at 0
                                // and "foo.stat" gives "foo".
                                for (int begin = zipFileName.indexOf("_")+1; begin < zipFileName.length(); begin++) {
                                    if (zipFileName.charAt(begin) == '_' || zipFileName.charAt(begin) == '.') {
                                        break;
                                    }
                                    module.append(zipFileName.charAt(begin));
                                }
                                // An empty module, as in "123_.stat", leaves the stat file in
                                // place and uploads nothing in this pass.
                                if (!UrlUtils.isEmpty(module.toString())) {
                                    log.debug("uploadACache module : %s", module.toString());
                                    File temZipFile;
                                    String versionName;
                                    {
                                        StringBuilder zipFileNameBuilder = new StringBuilder();
                                        String time = String.valueOf(System.currentTimeMillis());
                                        versionName = SystemUtil.getVersionName(AcceleratorApplication.instance);
                                        if (versionName == null) {
                                            versionName = "";
                                        }
                                        // For time T, module abc and version name V, the target is
                                        // cacheFolder + "T_abc_V.zip"; a null or empty version
                                        // name drops the "_V" part.
                                        zipFileNameBuilder.append(StatCache.cacheFolder).append(time);
                                        zipFileNameBuilder.append("_");
                                        zipFileNameBuilder.append(module.toString());

                                        if (!TextUtils.isEmpty(versionName)) {
                                            zipFileNameBuilder.append("_").append(versionName);
                                        }
                                        zipFileNameBuilder.append(".zip");
                                        zipFileName = zipFileNameBuilder.toString();
                                        temZipFile = new File(zipFileName);

                                        // Add a counter to the name until it is unused.
                                        int flag = 0;
                                        // On a clash the counter goes right after the time:
                                        // "T_0_abc_V.zip", then "T_1_abc_V.zip", and so on until
                                        // an unused name is found.
                                        while (temZipFile.exists()) {
                                            Locale locale = Locale.US;
                                            zipFileNameBuilder = new StringBuilder();
                                            zipFileNameBuilder.append(StatCache.cacheFolder).append(time).append("_").append(flag);
                                            zipFileNameBuilder.append("_");
                                            zipFileNameBuilder.append(module.toString());
                                            if (!TextUtils.isEmpty(versionName)) {
                                                zipFileNameBuilder.append("_").append(versionName);
                                            }
                                            zipFileNameBuilder.append(".zip");
                                            zipFileName = zipFileNameBuilder.toString();
                                            temZipFile = new File(zipFileName);
                                            flag++;
                                        }
                                    }
                                    // The stat file is deleted only after compression reports
                                    // success, so a failed compress leaves it to be picked again
                                    // on a later pass.
                                    if (StatCache.compressFile(zipFile, temZipFile)) {
                                        zipFile.delete();
                                    }
                                    final File[] oldFileArray = StatCache.listZipFiles(StatCache.cacheFolder);
                                    if (oldFileArray != null) {
                                        // Deletion takes files from the front of the order
                                        // listZipFiles returns. Each loop below stops once its
                                        // limit is met, the list is used up, or deleteFile returns
                                        // false.
                                        final List<File> oldFiles = new ArrayList<File>(Arrays.asList(oldFileArray));
                                        Logger cacheLog = StatCache.LOG;
                                        cacheLog.trace("oldFiles:" + oldFiles);
                                        // The size limit below, 1048576000 bytes, is 1000 ×
                                        // 1048576, that is 1000 MiB of cache.
                                        cacheLog.trace("totalSize:" + StatCache.statFilesSize());
                                        // Delete the oldest files while the cache is too large.
                                        while (StatCache.statFilesSize() > 1048576000L
                                                && oldFiles.size() > 0
                                                && StatCache.deleteFile(oldFiles.remove(0))) {
                                        }

                                        // The free space floor, 52428800 bytes, is 50 × 1048576,
                                        // that is 50 MiB on external storage.
                                        cacheLog.trace("usableSpace:" + Environment.getExternalStorageDirectory().getUsableSpace() + "sUsableSize:52428800");
                                        // Delete the oldest files while storage is low.
                                        while (Environment.getExternalStorageDirectory().getUsableSpace() < 52428800L
                                                && oldFiles.size() > 0
                                                && StatCache.deleteFile(oldFiles.remove(0))) {
                                        }
                                    }
                                }
                            } else {
                                // A chosen file that is not .stat leads to uploading every zip in
                                // the cache folder, not only the chosen one.
                                log.debug("upload file: %s", zipFile.getName());
                                StatCache.uploadFiles(StatCache.listZipFiles(StatCache.cacheFolder));
                            }
                            // The lock is held through the compress, prune or upload work and
                            // released only on the path that acquired it.
                            fileLock.unlock();
                        }
                    }
                    // Check the cache again without waiting.
                    continue;
                } else {
                    log.trace("No cache file so to wait");
                }
            } else {
                log.trace("Not wifi net so to wait");
            }
            synchronized (lock) {
                try {
                    // Checked again under the lock, so a switch to WiFi (or a new stat file) since
                    // the check above is not missed until the next network change.
                    if (StatisticsReporter.netType != NetUtil.NetType.NET_TYPE_WIFI || StatCache.countStatFiles() == 0) {
                        // Waits with no timeout; only a notify on lock resumes the loop, and an
                        // interrupt is logged and the loop continues.
                        lock.wait();
                    }
                } catch (InterruptedException e) {
                    log.dump(e);
                }
            }
        } while (running);
    }
}
