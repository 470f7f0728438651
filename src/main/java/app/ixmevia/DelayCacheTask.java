/*
 * Runs one action on the "uninit_delay_" statistics for the app's current version. It can append
 * the report JSON as a line of the .stat file, compress that file into a timestamped zip in the
 * upload folder and upload every pending zip, or delete the .stat file and its zips.
 * StatCache.writeStatistics writes the same file, so compression happens under a SharedHelper lock
 * on it.
 */
package app.ixmevia;

import android.content.Context;

import com.valviza.unblock.free.accelerator.top.AcceleratorApplication;
import com.valviza.unblock.free.accelerator.top.about.SharedHelper;
import com.valviza.unblock.free.accelerator.top.stat.module.DelayStatisticsRunnable;

import app.logging.Logger;

import java.io.File;

public final class DelayCacheTask extends ReportSender {
    public final DelayStatisticsRunnable.ActionType actionType;

    /**
     * Tasks built from a Context always use the Write action.
     */
    public DelayCacheTask(Context context, StatRecord record) {
        super(context, record);
        actionType = DelayStatisticsRunnable.ActionType.Write;
    }

    public DelayCacheTask(DelayStatisticsRunnable.ActionType actionType, StatRecord record) {
        super(AcceleratorApplication.instance, record);
        this.actionType = actionType;
    }

    @Override
    public final void run() {
        // Built for every action, though only the append case reads it.
        com.alibaba.fastjson.JSONObject json = buildReportJson();
        int actionType = this.actionType.ordinal();
        // The cases follow the enum ordinals: 0 appends, 1 compresses and uploads, 2 deletes; any
        // other ordinal does nothing.
        switch (actionType) {
            case 0:
                if (json != null) {
                    StatCache.writeStatistics(json.toString(), "uninit_delay_");
                }
                return;
            case 1:
                File file = new File(StatCache.statFilePath("uninit_delay_"));
                // Without a .stat file the task returns before uploading, so zips from earlier
                // runs wait for another upload pass.
                if (!file.exists()) {
                    return;
                }
                Logger LOG = StatCache.LOG;
                LOG.trace("checkBufferCache, module: accelerator fileName: uninit_delay_");
                long nextUniqueTimestamp = StatRecord.nextUniqueTimestamp();
                // For "uninit_delay_accelerator_1.2.3.stat" the last underscore part is
                // "1.2.3.stat", giving cver "1.2.3".
                String parseCver = StatCache.parseCver(file.getName());
                LOG.trace("checkBufferCache cver: " + parseCver);
                String folder = StatCache.uploadFolder;
                File zipFile = new File(folder + "uninit_delay_accelerator_" + nextUniqueTimestamp + "_" + parseCver + ".zip");
                LOG.trace("checkBufferCache: " + zipFile.getAbsolutePath());
                SharedHelper sharedHelper = new SharedHelper(file);
                try {
                    // exists is checked again after locking because another holder may already
                    // have compressed and deleted the file. The source is removed only after a
                    // successful compression, so a failure keeps its lines for the next try.
                    if (sharedHelper.lock() && file.exists()) {
                        if (zipFile.exists()) {
                            zipFile.delete();
                        }
                        if (StatCache.compressFile(file, zipFile)) {
                            file.delete();
                        }
                    }
                } finally {
                    sharedHelper.unlock();
                }
                // Uploads every zip in the folder, oldest first, not just the one made here.
                StatCache.uploadFiles(StatCache.listZipFiles(folder));
                return;
            case 2:
                File cachedFile = new File(StatCache.statFilePath("uninit_delay_"));
                // The upload action names its zips uninit_delay_accelerator_<timestamp>_<cver>.zip.
                File[] cachedZips = StatCache.listZipFiles(StatCache.uploadFolder);
                if (cachedFile.exists()) {
                    cachedFile.delete();
                }
                for (File cachedZip : cachedZips != null ? cachedZips : new File[0]) {
                    // Only zips with this prefix are removed; cache_buffer_ zips stay.
                    if (cachedZip.getName().startsWith("uninit_delay_accelerator_")) {
                        cachedZip.delete();
                    }
                }
                return;
            default:
                return;
        }
    }
}
