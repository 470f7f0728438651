/*
 * Keeps statistics on disk and ships them to the report servers. Lines are appended to per-prefix
 * .stat files in uploadFolder and compressed into deflate-coded .zip files whose names carry
 * prefix, module, a unique timestamp and the app version. Each zip is posted as a multipart form
 * to the URLs in ReportUrls until one accepts it, and accepted files are deleted. Writing works
 * only after AcceleratorManager.init sets initialized. Each write triggers checkBufferCache, which
 * in the main process compresses the cache_buffer_ file at most once per 30 s window and uploads
 * pending zips.
 */
package app.ixmevia;

import android.os.Environment;

import com.valviza.unblock.free.accelerator.top.AcceleratorApplication;
import com.valviza.unblock.free.accelerator.top.about.SharedHelper;

import app.dns2.HttpClients;
import app.logging.Logger;
import app.logs.MidManager;
import app.ttl.FileUtils;
import app.ttl.SystemUtil;
import app.util.DataHolder;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.zip.DeflaterOutputStream;

import okhttp3.MediaType;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

public abstract class StatCache {
    public static final Logger LOG;
    /**
     * "<files path>/stat/", the folder whose files countStatFiles and statFilesSize count and
     * measure.
     */
    public static final String cacheFolder;
    /**
     * "<files path>/stat/wb/", holding both the .stat files and the zips waiting for upload.
     */
    public static final String uploadFolder;
    public static boolean initialized;
    /**
     * Time in ms when a cache_buffer_ file was last created or compressed. It starts at 0, so a
     * buffer left from an earlier process is compressed on the first check.
     */
    public static long lastBufferTime;
    public static final CacheUploadThread uploadThread;


    /**
     * Appends content and a newline to the prefix's .stat file and returns FileUtils.writeFile's
     * result. It returns false without writing before init, when external storage is not mounted,
     * or when that storage has 50 MiB (52428800 bytes) or less free.
     */
    public static boolean writeStatistics(String content, String prefix) {
        if (initialized) {
            boolean isSDCardExist = false;

            try {
                // An exception here is logged and treated as not mounted.
                isSDCardExist = Environment.getExternalStorageState().equals("mounted");
            } catch (Exception e) {
                LOG.dump(e);
            }

            if (isSDCardExist && Environment.getExternalStorageDirectory().getUsableSpace() > 52428800L) {
                File dir = new File(uploadFolder);
                // A plain file in the folder's place would block mkdirs, so it is deleted first.
                if (dir.exists() && dir.isFile()) {
                    dir.delete();
                }
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                String fileName = statFilePath(prefix);
                File file = new File(fileName);
                if (!file.exists()) {
                    // Starts the 30 s window when a new buffer file appears. If it is created at
                    // t, a write at t + 10 s leaves it alone, and the first check after t + 30 s
                    // compresses it.
                    if (prefix.startsWith("cache_buffer_")) {
                        lastBufferTime = System.currentTimeMillis();
                    }
                    try {
                        file.createNewFile();
                    } catch (IOException e2) {
                        LOG.dump(e2);
                    }
                }

                SharedHelper sharedHelper = new SharedHelper(file);
                boolean writeFail = false;

                try {
                    // If the lock cannot be taken, nothing is written and false is returned.
                    if (sharedHelper.lock()) {
                        LOG.trace("StatisticsCache write, " + content);
                        writeFail = FileUtils.writeFile(fileName, content + "\n");
                    }
                } finally {
                    sharedHelper.unlock();
                }

                // Runs after unlock so checkBufferCache can take the buffer file's lock; it runs
                // even when the write failed.
                checkBufferCache();

                return writeFail;
            }
        }

        return false;
    }

    /**
     * Re-encodes src line by line into dest with DeflaterOutputStream, which writes zlib data
     * rather than a ZIP archive. Placeholder mids are swapped on each line, and each line ends
     * with the platform line separator; both sides use the default charset. Returns true only when
     * every line was written and the streams closed. On any exception dest may be left partial and
     * false is returned.
     */
    public static boolean compressFile(File src, File dest) {
        BufferedReader reader = null;
        BufferedWriter writer = null;

        try {
            FileInputStream inputStream = new FileInputStream(src);
            reader = new BufferedReader(new InputStreamReader(inputStream));
            FileOutputStream outputStream = new FileOutputStream(dest);
            DeflaterOutputStream deflaterOutputStream = new DeflaterOutputStream(outputStream);
            writer = new BufferedWriter(new OutputStreamWriter(deflaterOutputStream));

            String ln;
            while ((ln = reader.readLine()) != null) {
                ln = replaceDefaultMid(dest, ln);
                writer.write(ln);
                writer.append(System.getProperty("line.separator"));
            }

            // Closing here flushes the deflater trailer before true is returned; the second close
            // in finally does nothing on closed streams.
            reader.close();
            writer.close();

            return true;
        } catch (Exception e) {
            LOG.dump("compress content fail :" + e.getMessage());
            return false;
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    LOG.dump(e);
                }
            }

            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException e) {
                    LOG.dump(e);
                }
            }
        }
    }

    /**
     * Posts each non-empty file to the report servers in ReportUrls order, stopping at the first
     * successful response and deleting the file then. Empty files are deleted unsent, a file no
     * server accepts stays for the next call, and null input does nothing.
     */
    public static void uploadFiles(File[] files) {
        if (files != null) {
            String filesStr = Arrays.toString(files);
            LOG.verbose(filesStr);

            for (File file : files) {
                if (file.exists()) {
                    if (file.length() == 0L) {
                        file.delete();
                    } else if (file.exists()) {
                        Iterator iter = ReportUrls.urls.iterator();

                        // Tries each report server in turn until one accepts the file.
                        while (iter.hasNext()) {
                            String reportUrl = (String) iter.next();
                            Response resp = null;

                            try {
                                Request.Builder builder = new Request.Builder();
                                DataHolder multipartHolder = new DataHolder();
                                multipartHolder.value = MultipartBody.FORM;

                                MediaType mt = null;

                                try {
                                    // If the type cannot be parsed, the part goes out with a null
                                    // content type.
                                    mt = MediaType.get("application/zip");
                                } catch (IllegalArgumentException ignored) {
                                }

                                // Form field "file" carries the file's own name, so the server
                                // sees prefix, timestamp and version.
                                MultipartBody.Part formDataPart = MultipartBody.Part.createFormData("file", file.getName(), RequestBody.create(mt, file));

                                ((ArrayList) multipartHolder.extra).add(formDataPart);
                                multipartHolder.addReportTime(String.valueOf(System.currentTimeMillis()));

                                // Buffer zips send an empty cver; others send the version parsed
                                // from the name.
                                String cver = getFileCver(file);
                                LOG.trace("uploadFile cver: " + cver);
                                ReportHeaders.applyNetHeader(builder, cver, AcceleratorApplication.instance);
                                builder.url(reportUrl + "/livestatistics");
                                builder.method("POST", multipartHolder.buildMultipartBody());
                                // Any exception is caught below, so the loop moves on to the next
                                // URL.
                                resp = HttpClients.executeLong(builder.build());

                                // The file is deleted only when resp.isSuccessful() holds; the same check
                                // after finally ends the URL loop.
                                if (resp != null && resp.isSuccessful()) {
                                    file.delete();
                                    LOG.warn("upload File succes, file delete %s", file.getAbsolutePath());
                                } else if (resp != null) {
                                    LOG.warn("upload File fail: %d", resp.code());
                                }
                            } catch (Exception e) {
                                LOG.error(e, "uploadFile");
                            } finally {
                                // The body is closed on every response, success or not, to release
                                // the connection.
                                if (resp != null) {
                                    try {
                                        ResponseBody body = resp.body();
                                        if (body != null) {
                                            body.close();
                                        }
                                    } catch (Exception e) {
                                        LOG.error(e, "uploadFile");
                                    }
                                }

                            }

                            if (resp != null && resp.isSuccessful()) {
                                break;
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns false for a null or absent file, or when delete throws.
     */
    public static boolean deleteFile(File file) {
        if (file != null && file.exists()) {
            try {
                return file.delete();
            } catch (Exception e) {
                StringBuilder message = new StringBuilder();
                message.append("file delete error:").append(e.getMessage());
                LOG.dump(message);
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * Returns the folder's .zip files oldest first by lastModified, or null if the folder is
     * missing or cannot be listed.
     */
    public static File[] listZipFiles(String folder) {
        File dir = new File(folder);
        if (dir.exists() && dir.isDirectory()) {
            File[] files = dir.listFiles(new CacheFileFilter(1));
            if (files == null) {
                return null;
            } else {
                // Times are read once before sorting, so the comparator sees fixed values even if
                // a file is touched mid-sort. A changing value would otherwise break the sort's
                // contract.
                HashMap fileToTimeMap = new HashMap();
                File[] fileList = files;
                int length = files.length;

                for (int i = 0; i < length; ++i) {
                    File file = fileList[i];
                    fileToTimeMap.put(file, file.lastModified());
                }

                Arrays.sort(files, (a, b) -> Long.compare((Long) fileToTimeMap.get(a), (Long) fileToTimeMap.get(b)));
                return files;
            }
        } else {
            return null;
        }
    }

    /**
     * Main process only: compresses the current version's cache_buffer_ file into uploadFolder as
     * cache_buffer_accelerator_<timestamp>_<cver>.zip, then uploads all pending zips. In other
     * processes this does nothing.
     */
    public static void checkBufferCache() {
        if (AcceleratorApplication.instance.isMainProcess()) {
            String fileName = statFilePath("cache_buffer_");
            File file = new File(fileName);
            if (file.exists()) {
                Logger logger = LOG;
                StringBuilder message = new StringBuilder();
                message.append("checkBufferCache, module: ");
                String module = "accelerator";
                message.append(module);
                logger.trace(message.toString());
                // For "cache_buffer_accelerator_2.0.stat" this gives "2.0".
                String fileCver = parseCver(file.getName());
                LOG.trace("checkBufferCache cver: " + fileCver);
                long timestamp = StatRecord.nextUniqueTimestamp();
                StringBuilder pathBuilder = new StringBuilder();
                String folder = uploadFolder;
                pathBuilder.append(folder);
                pathBuilder.append("cache_buffer_");
                pathBuilder.append(module);
                pathBuilder.append("_");
                pathBuilder.append(timestamp);
                pathBuilder.append("_");
                pathBuilder.append(fileCver);
                pathBuilder.append(".zip");
                String zipPath = pathBuilder.toString();
                File zipFile = new File(zipPath);
                LOG.trace("checkBufferCache zipFilePath: " + zipFile.getAbsolutePath());
                SharedHelper sharedHelper = new SharedHelper(file);

                try {
                    if (sharedHelper.lock()) {
                        long currentTime = System.currentTimeMillis();
                        if (file.exists()) {
                            // A zip with the same name is removed even when the 30 s check then
                            // skips compression.
                            if (zipFile.exists()) {
                                zipFile.delete();
                            }

                            // Compresses the buffer at most once every 30 seconds.
                            if (currentTime - lastBufferTime > 30000L && compressFile(file, zipFile)) {
                                file.delete();
                                // Starts the next 30 s window: after compressing at t, the next
                                // compression can happen only after t + 30 s. A failed compression
                                // leaves both the file and the time unchanged.
                                lastBufferTime = currentTime;
                            }
                        }
                    }
                } finally {
                    sharedHelper.unlock();
                }

                // Runs even when nothing was compressed, so older zips are retried on every write.
                uploadFiles(listZipFiles(folder));
            }
        }
    }

    /**
     * One file per prefix and app version: prefix "cache_buffer_" with version "2.0" gives
     * uploadFolder + "cache_buffer_accelerator_2.0.stat".
     */
    public static String statFilePath(String prefix) {
        return uploadFolder + prefix + "accelerator_" + SystemUtil.getVersionName(AcceleratorApplication.instance.getApplicationContext()) + ".stat";
    }

    public static String getFileCver(File file) {
        if (file.exists() && file.isFile()) {
            // Buffer files report "" so their uploads carry an empty cver.
            return file.getName().startsWith("cache_buffer_") ? "" : parseCver(file.getName());
        } else {
            return "";
        }
    }

    /**
     * Keeps the text after the last underscore without its extension:
     * "uninit_delay_accelerator_42_1.2.3.zip" gives "1.2.3". A version containing an underscore
     * keeps only its last part, and exceptions are logged and yield "".
     */
    public static String parseCver(String fileName) {
        String cver = "";

        try {
            String[] parts = fileName.split("_");
            if (parts.length < 1) {
                return "";
            }

            cver = parts[parts.length - 1];
            if (cver.length() > 0 && cver.lastIndexOf(".") > 0) {
                cver = cver.substring(0, cver.lastIndexOf("."));
            }
        } catch (Exception e) {
            LOG.dump(e);
        }

        return cver;
    }

    public static String replaceDefaultMid(File file, String content) {
        String defaultMid = "00000000000000000000000000000000";

        // Lines holding the placeholder are logged and get the current mid from MidManager at
        // compression time; other lines pass unchanged.
        if (content.contains(defaultMid)) {
            Logger logger = LOG;
            StringBuilder message = new StringBuilder();
            message.append("replaceDefaultMid str: ").append(content).append(" path: ").append(file.getAbsolutePath());
            logger.dump(message.toString());
            return content.replace(defaultMid, MidManager.getMid(AcceleratorApplication.instance.getApplicationContext()));
        } else {
            return content;
        }
    }

    /**
     * Counts .stat and .zip files directly in cacheFolder; listFiles does not descend, so files in
     * uploadFolder are not included. Returns 0 when the folder is missing or unreadable.
     */
    public static int countStatFiles() {
        File dir = new File(cacheFolder);
        if (dir.exists() && dir.isDirectory()) {
            File[] files = dir.listFiles(new CacheFileFilter(2));
            return files == null ? 0 : files.length;
        } else {
            return 0;
        }
    }

    /**
     * Sums the byte sizes of the .zip files directly in cacheFolder, with the same reach as
     * countStatFiles; returns 0 when the folder is missing.
     */
    public static long statFilesSize() {
        File dir = new File(cacheFolder);
        long length = 0L;
        if (dir.exists() && dir.isDirectory()) {
            File[] files = dir.listFiles(new CacheFileFilter(3));
            if (files == null) {
                return 0L;
            } else {
                File[] fileList = files;
                int count = files.length;

                for (int i = 0; i < count; ++i) {
                    File file = fileList[i];
                    if (file.exists() && file.isFile()) {
                        length += file.length();
                    }
                }

                return length;
            }
        } else {
            return length;
        }
    }

    static {
        LOG = new Logger(StatCache.class.getName());
        initialized = false;
        // Both folder strings end in a separator, so file names are appended directly.
        cacheFolder = SystemUtil.getFilesPath() + File.separator + "stat" + File.separator;
        uploadFolder = cacheFolder + "wb/";
        lastBufferTime = 0L;
        // Created here but started only by AcceleratorManager.init.
        uploadThread = new CacheUploadThread();
    }
}
