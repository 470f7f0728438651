// Stand-in for com.accelerator.xlog.Xlog (native Mars-style log appender): appends plain text lines
// to <logDir>/<prefix>_<yyyyMMdd>.xlog, kept in memory until flushed or closed.
package com.accelerator.xlog;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Xlog {
    public static final int LEVEL_VERBOSE = 0, LEVEL_DEBUG = 1, LEVEL_INFO = 2, LEVEL_WARNING = 3, LEVEL_ERROR = 4;
    private static final String LEVELS = "VDIWE";
    private static int level;
    private static String logDir;
    private static String prefix;
    private static final StringBuilder buffer = new StringBuilder();

    /** Opens the appender; the cache folder and the compress key of the native appender are not used. */
    public static void open(boolean isLoadLib, int level, int mode, String cacheDir, String logDir, String namePrefix, String pubKey) {
        synchronized (buffer) {
            Xlog.level = level;
            Xlog.logDir = logDir;
            Xlog.prefix = namePrefix;
            new File(logDir).mkdirs();
        }
    }

    void write(int lineLevel, String tag, String msg) {
        if (lineLevel < level) return;
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date());
        synchronized (buffer) {
            if (logDir == null) return;
            buffer.append('[').append(LEVELS.charAt(lineLevel)).append("][").append(time).append("][")
                    .append(android.os.Process.myPid()).append(", ").append(Thread.currentThread().getId())
                    .append("][").append(tag).append("] ").append(msg).append('\n');
            if (buffer.length() > 16384) flush();
        }
    }

    void flush() {
        synchronized (buffer) {
            if (logDir == null || buffer.length() == 0) return;
            String day = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
            try (FileWriter out = new FileWriter(new File(logDir, prefix + "_" + day + ".xlog"), true)) {
                out.write(buffer.toString());
                buffer.setLength(0);
            } catch (IOException ignored) {
                // the lines stay buffered for the next flush
            }
        }
    }

    void close() {
        synchronized (buffer) {
            flush();
            logDir = null;
        }
    }
}
