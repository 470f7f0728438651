// Stand-in for com.accelerator.xlog.Log (native xlog front end): hands each line to the open Xlog.
package com.accelerator.xlog;

public class Log {
    private static Xlog logImp;
    private static boolean consoleLogOpen;

    public static void setLogImp(Xlog imp) {
        logImp = imp;
    }

    public static void setConsoleLogOpen(boolean open) {
        consoleLogOpen = open;
    }

    public static void appenderFlush() {
        if (logImp != null) logImp.flush();
    }

    public static void appenderClose() {
        if (logImp != null) logImp.close();
    }

    public static void v(String tag, String msg) { write(Xlog.LEVEL_VERBOSE, tag, msg); }
    public static void d(String tag, String msg) { write(Xlog.LEVEL_DEBUG, tag, msg); }
    public static void i(String tag, String msg) { write(Xlog.LEVEL_INFO, tag, msg); }
    public static void w(String tag, String msg) { write(Xlog.LEVEL_WARNING, tag, msg); }
    public static void e(String tag, String msg) { write(Xlog.LEVEL_ERROR, tag, msg); }

    private static void write(int level, String tag, String msg) {
        if (consoleLogOpen) android.util.Log.println(level + 2, tag, msg);
        if (logImp != null) logImp.write(level, tag, msg);
    }
}
