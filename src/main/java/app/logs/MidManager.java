/*
 * Supplies a 32-character device identifier and caches it in static state for the life of the
 * process. getMid runs loadMid under a lock, and loadMid tries these sources in order: in a
 * non-main process, a request header value; the decoded content of config/accelerator_mid.dat
 * under the files path; in a non-main process, the all-zero string; and last, a value built from a
 * random UUID, the build model and serial, and the MAC address. Only a nonempty 32-character
 * result other than the all-zero string is cached. Only a generated one is written back to the
 * file, encoded and under a file lock.
 */
package app.logs;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;

import androidx.core.content.ContextCompat;

import com.accelerator.ToolKit;
import com.valviza.unblock.free.accelerator.top.AcceleratorApplication;
import com.valviza.unblock.free.accelerator.top.about.SharedHelper;

import app.dns2.RequestHeaders;

import app.logconfig.LogSettings;

import app.logging.Logger;

import app.logprinter.LogPrinter;

import app.ttl.CryptoStore;
import app.ttl.SystemUtil;
import app.ttl.UrlUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.UUID;

public abstract class MidManager {

    /**
     * Used as the monitor in getMid, so first-time loads in this process run one at a time.
     */
    public static final Object[] EMPTY_ARGS = new Object[]{};
    public static final Logger LOG = new Logger(MidManager.class.getName());
    /**
     * Starts at 3 and getMacAddress2 lowers it, never below zero. One call lowers it at most once:
     * a missing MAC yields the fallback, which fails the second check.
     */
    public static int macRetryCount = 3;
    /**
     * Set by the first getMacAddress2 call, even when it is the fallback, and returned unchanged
     * by later calls.
     */
    public static String cachedMac;
    /**
     * Written only inside getMid's lock and only with a valid value; while it is null, each getMid
     * call loads again.
     */
    public static String cachedMid;

    /**
     * Reassigned by each loadMid call that reaches the file step.
     */
    public static File midFile = null;

    /**
     * Joins all lines with no separator, so line breaks are dropped before CryptoStore decodes the
     * text. Open and read failures propagate to the caller as IOException, while close failures
     * are only logged. The two readers are closed separately in finally.
     */
    public static String readFileContent(File file) throws IOException {
        String ret = null;
        FileReader fileReader = null;
        BufferedReader bufferedReader = null;
        try {
            fileReader = new FileReader(file);
            bufferedReader = new BufferedReader(fileReader);
            StringBuilder contents = new StringBuilder();
            String line;
            while (null != (line = bufferedReader.readLine())) {
                contents.append(line);
            }
            ret = CryptoStore.getInstance().decode(contents.toString());
            LOG.trace("_getFromFileAndThrowException success");
        } finally {
            try {
                if (null != fileReader) {
                    fileReader.close();
                }
            } catch (IOException e) {
                LOG.error(e, "_getFromFile");
                LOG.warn("_getFromFileErrorReaderClose", e.getMessage() + '\n' + file.getAbsolutePath());
            }
            try {
                if (null != bufferedReader) {
                    bufferedReader.close();
                }
            } catch (IOException e) {
                LOG.error(e, "_getFromFile");
                LOG.warn("_getFromFileErrorBufferReaderClolse", e.getMessage() + '\n' + file.getAbsolutePath());
            }
        }
        return ret;
    }

    /**
     * Returns the identifier in label and its source in value: "" for the header path, otherwise
     * from_rom, from_sub_process or from_generate. Only the header path checks length; getMid
     * checks the rest.
     */
    public static LabeledValue loadMid(Context context) {
        LabeledValue result = new LabeledValue();
        String midFrom = "";
        result.value = midFrom;
        // The sub-process branch returns this all-zero string unchanged, and so does the generate
        // branch if generation throws.
        String mid = "00000000000000000000000000000000";
        // Outside the main process, a header value is used only if it is nonempty, differs from
        // the all-zero string and has exactly its 32 characters.
        if (!AcceleratorApplication.instance.isMainProcess()) {
            String headMid = (String) RequestHeaders.pcId.get();
            if (!UrlUtils.isEmpty(headMid) &&
                    !mid.equals(headMid) &&
                    headMid.length() == mid.length()) {
                result.label = headMid;
                return result;
            }
        }

        midFile = new File(SystemUtil.getFilesPath() + File.separator + "config" + File.separator, "accelerator_mid.dat");
        String romMid = null;
        if (midFile.exists()) {
            String newMid = null;
            FileReader fileReader = null;
            BufferedReader bufferedReader = null;
            try {
                fileReader = new FileReader(midFile);
                bufferedReader = new BufferedReader(fileReader);
                StringBuilder contents = new StringBuilder();
                String line;
                while (null != (line = bufferedReader.readLine())) {
                    contents.append(line);
                }
                newMid = CryptoStore.getInstance().decode(contents.toString());
                LOG.trace("_getFromFile success");
            } catch (Exception e) {
                LOG.error(e, "_getFromFile");
                LOG.warn("_getFromFileError", e.getMessage() + "\n" + midFile.getAbsolutePath());
            } finally {
                try {
                    if (null != fileReader) {
                        fileReader.close();
                    }
                } catch (IOException e) {
                    LOG.error(e, "_getFromFile");
                    LOG.warn("_getFromFileErrorReaderClose", e.getMessage() + "\n" + midFile.getAbsolutePath());
                }
                try {
                    if (null != bufferedReader) {
                        bufferedReader.close();
                    }
                } catch (IOException e) {
                    LOG.error(e, "_getFromFile");
                    LOG.warn("_getFromFileErrorBufferReaderClolse", e.getMessage() + "\n" + midFile.getAbsolutePath());
                }
            }
            if (!UrlUtils.isEmpty(newMid)) {
                romMid = newMid;
            } else {
                LOG.trace("getMidFromFileSystem romMid is empty");
            }
        } else {
            LOG.trace("getMidFromFileSystem romMidFile is not exists");
        }
        // A nonempty file value is returned even if its length is wrong; getMid then rejects it
        // and does not cache it.
        if (!UrlUtils.isEmpty(romMid)) {
            result.label = romMid;
            midFrom = "from_rom";
            result.value = midFrom;
            return result;
        }
        // A non-main process never generates; the all-zero string it gets is refused by getMid, so
        // each later getMid call there repeats the load.
        if (!AcceleratorApplication.instance.isMainProcess()) {
            result.label = mid;
            midFrom = "from_sub_process";
            result.value = midFrom;
            return result;
        }
        try {
            // The random UUID makes the hash input differ on every generation; saving the result
            // to the file is what lets later runs read the same value back as from_rom.
            String uuid = UUID.randomUUID().toString().replace("-", "");
            String model = Build.SERIAL != null ? Build.MODEL : "00000000";
            model = model.replace("+", "");
            String serialNumber = Build.SERIAL == null ? "00000000" : Build.SERIAL;
            String mac = getMacAddress2(context);
            String midMri = HashUtil.hash(uuid + model + serialNumber + mac);
            String generatedMid = ToolKit.getInstance(context).process(midMri);
            Object[] args = {uuid, model, serialNumber, mac, generatedMid};
            LOG.debug("mid=%s, model=%s, serialNumber=%s, mac=%s, mid=%s", args);
            mid = generatedMid;
        } catch (Exception e) {
            LOG.dump(e);
        }
        midFrom = "from_generate";
        result.label = mid;
        result.value = midFrom;
        return result;
    }

    /**
     * Reads the Wi-Fi MAC only when ACCESS_WIFI_STATE is granted. Without it, or on any exception,
     * result stays null and the fixed fallback is used. Colons are stripped, so
     * "aa:bb:cc:dd:ee:ff" becomes "aabbccddeeff".
     */
    public static String getMacAddress2(Context context) {
        if (null != cachedMac) {
            return cachedMac;
        }
        String result = null;
        try {
            int permission = ContextCompat.checkSelfPermission(context, "android.permission.ACCESS_WIFI_STATE");
            boolean hasPermission = PackageManager.PERMISSION_GRANTED == permission;
            if (hasPermission) {
                WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
                WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                result = wifiInfo.getMacAddress();
            }
        } catch (Exception e) {
            LOG.dump(e);
        }
        if (null == result) {
            if (macRetryCount > 0) macRetryCount -= 1;
            result = "00FF00FF00FF";
        } else {
            result = result.replace(":", "");
        }
        cachedMac = result;
        if (macRetryCount > 0 && "020000000000".equals(cachedMac)) {
            macRetryCount -= 1;
        }
        return cachedMac;
    }

    /**
     * The read outside the lock serves the cached value cheaply, and the second check inside the
     * lock stops two threads from both loading. An invalid result is still returned to the caller
     * but not cached.
     */
    public static String getMid(Context context) {
        if (null != cachedMid) {
            return cachedMid;
        }
        synchronized (EMPTY_ARGS) {
            if (null == cachedMid) {
                LabeledValue midData = loadMid(context);
                String newMid = midData.label;
                // A 31-character file value fails this check, for example, and getMid returns it
                // without caching.
                boolean validMid = !UrlUtils.isEmpty(newMid)
                        && !"00000000000000000000000000000000".equals(newMid)
                        && newMid.length() == 32;
                if (validMid) {
                    cachedMid = newMid;
                    // Saving runs inside the lock, so concurrent first calls cannot both write the
                    // file.
                    doValidSaveOrReport(midData);
                } else {
                    String reason = "invalid Mid: " + newMid;
                    reason += " isMainProcess: " + AcceleratorApplication.instance.isMainProcess();
                    LOG.warn("notSaveToFile", reason);
                }
                return newMid;
            } else {
                return cachedMid;
            }
        }
    }

    /**
     * A value read from the file or a header is cached but never rewritten; only from_generate
     * leads to a save.
     */
    public static void doValidSaveOrReport(LabeledValue midData) {
        String newMid = midData.label;
        Object[] args = {newMid, midData.value};
        LOG.warn("doValidSaveOrReport newMid=%s, midFrom=%s", args);
        if ("from_generate".equals(midData.value)) {
            save2SdcardIfNeeded(newMid);
            LOG.warn("saveToFile", new StringBuilder("nMid: ").append(newMid).append(" isMainProcess: ")
                    .append(AcceleratorApplication.instance.isMainProcess()).toString());
        }
    }

    /**
     * Writes only when the file is missing or decodes to an empty string. An existing nonempty
     * value is kept even if it differs from newMid.
     */
    private static void save2SdcardIfNeeded(String newMid) {
        if (UrlUtils.isEmpty(newMid)) {
            LOG.trace("save2SdcardIfNeeded newMid is empty");
            LOG.warn("save2SdcardIfNeeded", "newMid is empty");
        } else if (!AcceleratorApplication.instance.isMainProcess()) {
            LOG.trace("save2SdcardIfNeeded isMainProcess false");
            LOG.warn("save2SdcardIfNeeded", "not mainProcess: " + !AcceleratorApplication.instance.isMainProcess());
        } else {
            String configDirPath = SystemUtil.getFilesPath() + File.separator + "config" + File.separator;
            if (UrlUtils.isEmpty(configDirPath)) {
                LOG.trace("save2SdcardIfNeeded configPath is empty");
                LOG.warn("save2SdcardIfNeeded", "configPath is null");
            } else {
                File sdConfigDir = new File(configDirPath);
                if (!sdConfigDir.exists()) {
                    // mkdir creates only the final directory, so the files path itself must
                    // already exist.
                    sdConfigDir.mkdir();
                }
                File sdConfigFile = new File(configDirPath, "accelerator_mid.dat");
                if (!sdConfigFile.exists()) {
                    LOG.trace("save2SdcardIfNeeded sdConfigFile is not exists");
                    _saveToFile(sdConfigFile, newMid);
                } else {
                    String midFromSDCard;
                    try {
                        // A read or decode failure returns without writing, so a file that cannot
                        // be read stays as it is.
                        midFromSDCard = readFileContent(sdConfigFile);
                    } catch (Exception e) {
                        LOG.error(e, "save2SdcardIfNeeded _getFromFileAndThrowException");
                        LOG.warn("_getFromFileAndThrowException", e.getMessage() + "\n" + sdConfigFile.getAbsolutePath());
                        return;
                    }
                    if (UrlUtils.isEmpty(midFromSDCard)) {
                        try {
                            // If deleting fails, this is logged and the write still goes ahead;
                            // FileWriter replaces existing content anyway.
                            boolean deleteResult = sdConfigFile.delete();
                            LOG.warn("save2SdcardIfNeeded midFromSDCard is empty, sdConfigFile deleteResult=%s", deleteResult);

                            LOG.warn("save2SdcardIfNeeded", "midFromSDCard is empty, deleteResult:" + deleteResult);
                        } catch (Exception e) {
                            LOG.dump(e);
                            LOG.warn("save2SdcardIfNeeded", "midFromSDCard is empty, delete error");
                        }
                        _saveToFile(sdConfigFile, newMid);
                    } else {
                        // A differing stored value is only traced here; the file keeps its old
                        // value.
                        if (UrlUtils.isEmpty(newMid) ? !UrlUtils.isEmpty(midFromSDCard) : !newMid.equals(midFromSDCard)) {
                            LOG.trace("save2SdcardIfNeeded newMid not equals to midFromSDCard");
                        }
                    }
                }
            }
        }
    }

    /**
     * Writes CryptoStore.encode(mid) while holding a file lock. If the lock is not acquired,
     * nothing is written. In finally the writer is closed before the lock is released.
     */
    public static void _saveToFile(File file, String mid) {
        FileWriter fileWriter = null;
        SharedHelper fileLock = null;
        try {
            // Proceeds if the file exists or this call creates it. If another writer creates it
            // between the two checks, createNewFile returns false and nothing is written.
            if (file.exists() || file.createNewFile()) {
                fileLock = new SharedHelper(new File(file.getAbsolutePath()));
                if (fileLock.lock()) {
                    // FileWriter replaces any earlier content. The text is the encoded form that
                    // readFileContent and loadMid decode.
                    fileWriter = new FileWriter(file);
                    fileWriter.write(CryptoStore.getInstance().encode(mid));
                    LOG.warn("_saveToFile", "writer success, " + file.getAbsolutePath());
                } else {
                    Object[] args = {file.getName()};
                    ((LogPrinter) LogSettings.current.printer).debug(LOG.tag, "_saveToFile file(%s) locked", args);

                    LOG.warn("_saveToFile", "file locked " + file.getAbsolutePath());
                }
            } else {
                LOG.trace("_saveToFile createNewFile false");
                LOG.warn("_saveToFile", "file create false, " + file.getAbsolutePath());
            }

        } catch (Exception e) {
            LOG.error(e, "_saveToFile");
            LOG.warn("_saveToFile", "file: " + file.getAbsolutePath() + " e: " + e.getMessage());
        } finally {
            try {
                if (null != fileWriter) {
                    fileWriter.close();
                }
            } catch (IOException e) {
                LOG.error(e, "_saveToFile");
                LOG.warn("_saveToFile", "writer close error " + file.getAbsolutePath() + " e: " + e.getMessage());
            }
            // Closing the writer first flushes the data before another holder can take the lock.
            if (fileLock != null) {
                fileLock.unlock();
            }
        }
    }
}
