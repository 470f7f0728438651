/*
 * Logs every result, then deletes the file only when uploaded is TRUE and the file exists; a null
 * or false result keeps the file.
 */
package app.logfile;

import java.io.File;

import app.upload.UploadLog;

/** Handles a log zip once its upload has ended: an uploaded zip is deleted, a failed one is kept. */
public abstract class LogFileManager {
    public static void onUploadResult(File file, Boolean uploaded) {
        UploadLog.logger.trace("onUploadResult " + file + " " + uploaded);
        if (Boolean.TRUE.equals(uploaded) && file != null && file.exists()) {
            file.delete();
        }
    }
}
