/*
 * Gathers the app's log files into one zip archive and uploads it to Firebase Storage under a
 * log/<yyMMdd>/ folder. run does all the work on the caller's thread. It flushes and prepares the
 * logs, lists and zips them, then closes and reopens the logger before handing the upload to
 * TaskExecutor.uploadExecutor. Progress goes to AboutViewModel as numeric states through
 * setStateWithCallback with the given AboutUpdateCallback, and the upload's outcome arrives later
 * through the handlers attached to the upload task. Each path that stops before uploading sets
 * state 1 last, and each first sets state 5, in three of the four cases only when the model is not
 * already at state 2.
 */
package com.valviza.unblock.free.accelerator.top.about

import android.net.Uri
import android.text.TextUtils
import com.accelerator.xlog.Log
import com.google.android.gms.common.internal.Preconditions
import com.google.android.gms.internal.measurement.H1_2
import com.google.firebase.storage.FirebaseStorage
import com.google.firebase.storage.StorageReference
import com.google.firebase.storage.k_2
import com.google.firebase.storage.q_2
import com.valviza.unblock.free.accelerator.top.AcceleratorApplication
import com.valviza.unblock.free.accelerator.top.log.LoggerSpecter
import app.dispatch.DispatchLambda
import executor.TaskExecutor
import app.ttl.FileUtils
import logs.LogPreparer
import com.google.firebase.FirebaseApp
import notification.NotificationHelper
import app.task.DispatchRunnable
import app.upload.UploadCompleteHandler
import app.upload.UploadFailureHandler
import app.upload.UploadPausedAction
import upload.UploadPausedHandler
import upload.UploadProgressListener
import upload.UploadRetryHandler
import app.logs.MidManager
import utils.ZipUtils
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.UnsupportedEncodingException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.zip.ZipEntry
import java.util.zip.ZipException
import java.util.zip.ZipOutputStream

/**
 * Holds the view model whose state is driven and the callback passed with every state change;
 * neither is replaced after construction.
 */
class LogUploadTask(
    private val viewModel: AboutViewModel,
    private val listener: AboutUpdateCallback
) {

    /**
     * Returns once the upload is queued or a check fails; it does not wait for the upload to
     * finish.
     */
    fun run() {
        // Its v and w fields are read back below as the view model and callback for the upload
        // states, and this same object is given to the failure, retry and complete handlers.
        val notificationFactory = H1_2(28, viewModel, listener)
        val logger = FileUtils.logger
        logger.warn("path = %s,", LoggerSpecter.getLogLevel().toString())
        // Flushing and preparing happen before the log directory is listed, so whatever they write
        // can appear in the listing.
        AcceleratorApplication.instance.flushLog()
        LogPreparer.prepare()

        // Stays empty unless the normalized child path is non-empty; it is declared here so it is
        // in scope where the child URI is built.
        var encodedPath = ""
        val pathList = FileUtils.getFileListBySuffix(LoggerSpecter.getFileLogPath(), "")
        if (pathList.isEmpty()) {
            logger.trace("no file to upload")
            // State 5 is skipped when the model is already at state 2; state 1 is set in either
            // case.
            if (viewModel.state != 2) {
                viewModel.setStateWithCallback(5, listener)
            }
            viewModel.setStateWithCallback(1, listener)
        } else {
            val zipFolder = LoggerSpecter.getZipPath()
            logger.warn("zipFolder = %s", zipFolder)
            if (zipFolder == null) {
                logger.trace("no zip exist")
                if (viewModel.state != 2) {
                    viewModel.setStateWithCallback(5, listener)
                }
                viewModel.setStateWithCallback(1, listener)
            } else {
                val zipFolderFile = File(zipFolder)
                if (!zipFolderFile.exists()) {
                    zipFolderFile.mkdirs()
                }
                // Twelve digits from year down to second, so two runs in the same second produce
                // the same zip name and the second overwrites the first archive.
                val sdf = SimpleDateFormat("yyMMddHHmmss", Locale.getDefault())
                val time = sdf.format(Date())
                val zipName = MidManager.getMid(AcceleratorApplication.instance) + "_" + time + "_log.zip"
                // Joined by plain concatenation, so zipFolder must end with a separator or the
                // name is fused onto the folder's last segment.
                val zipFile = zipFolder + zipName
                // Listed again here, so it reflects the files present now; if it comes back empty,
                // rlt stays false and the zip-failure branch runs.
                val fileList = FileUtils.getFileListBySuffix(LoggerSpecter.getFileLogPath(), "")
                logger.warn("zipName = %s,zipFile = %s", zipName, zipFile)
                val zipLogger = ZipUtils.logger
                val uploadViewModel = notificationFactory.v as AboutViewModel
                val uploadListener = notificationFactory.w as AboutUpdateCallback

                // Pack every existing log file into the zip, skipping duplicate entry names
                var rlt = false
                if (fileList.size >= 1) {
                    val entryNames = ArrayList<String>()
                    var input: FileInputStream? = null
                    var zipOut: ZipOutputStream? = null
                    try {
                        val zipStream = ZipOutputStream(FileOutputStream(zipFile))
                        zipOut = zipStream
                        for (path in fileList) {
                            try {
                                val file = File(path)
                                if (!file.exists()) {
                                    zipLogger.trace("file not exist")
                                    continue
                                }
                                // Removes the log directory prefix (every occurrence of it) to get
                                // a relative entry name, e.g. /data/logs/a.xlog with log path
                                // /data/logs/ gives a.xlog.
                                val entryName = file.path.replace(LoggerSpecter.getFileLogPath(), "")
                                // A name already added is skipped, because a zip stream cannot
                                // hold two entries with the same name.
                                if (entryNames.contains(entryName)) {
                                    continue
                                }
                                val fileInput = FileInputStream(file)
                                input = fileInput
                                entryNames.add(entryName)
                                zipStream.putNextEntry(ZipEntry(entryName))
                                // Copies in chunks; read returns -1 at end of file, which the <= 0
                                // check ends on.
                                val buffer = ByteArray(1204)
                                while (true) {
                                    val read = fileInput.read(buffer)
                                    if (read <= 0) {
                                        break
                                    }
                                    zipStream.write(buffer, 0, read)
                                }
                                zipStream.closeEntry()
                                fileInput.close()
                            } catch (e: FileNotFoundException) {
                                val message = e.message
                                zipLogger.error("FileNotFoundException : " + message)
                                if (message != null && message.endsWith("(Permission denied)")) {
                                    ZipUtils.reportPermissionDenied(path, e)
                                }
                            }
                        }
                        // Reached whenever the loop finishes without an IOException; skipped or
                        // unreadable files do not clear it.
                        rlt = true
                    } catch (e: IOException) {
                        zipLogger.error(e.message)
                        zipLogger.error("IOException : " + e.message)
                    } finally {
                        // Closing the zip stream writes the archive's central directory, which the
                        // file needs before it is uploaded.
                        try {
                            zipOut?.closeEntry()
                            input?.close()
                            zipOut?.flush()
                            zipOut?.close()
                        } catch (e: IOException) {
                            zipLogger.error(e.message)
                        }
                    }
                } else {
                    zipLogger.trace("filePaths is empty")
                }

                if (rlt) {
                    logger.trace("createZip success")
                    val zipFilefile = File(zipFile)
                    // The archive's existence is checked again before anything is uploaded.
                    if (!zipFilefile.exists()) {
                        logger.trace("zipfile not exist")
                        if (uploadViewModel.state != 2) {
                            uploadViewModel.setStateWithCallback(5, uploadListener)
                        }
                        uploadViewModel.setStateWithCallback(1, uploadListener)
                        return
                    }
                    // State 3 is set before the logger is reopened and the upload is built.
                    uploadViewModel.setStateWithCallback(3, uploadListener)
                    AcceleratorApplication.instance.flushLog()
                    val application = AcceleratorApplication.instance
                    // The log appender is closed and the logger reinitialized; events 49 and 50
                    // are reported only when running in the main process.
                    Log.appenderClose()
                    if (application.isMainProcess()) {
                        NotificationHelper.reportEvent(application, 49)
                    }
                    AcceleratorApplication.instance.initLogger()
                    if (AcceleratorApplication.instance.isMainProcess()) {
                        NotificationHelper.reportEvent(AcceleratorApplication.instance, 50)
                    }

                    // Resolve the default storage bucket and upload the zip under log/<date>/
                    val uri = Uri.fromFile(zipFilefile)
                    val app = FirebaseApp.getInstance()
                    app.checkNotDeleted()
                    val options = app.options
                    val storage: FirebaseStorage = if (options.storageBucket == null) {
                        FirebaseStorage.getInstance(app, null)
                    } else {
                        try {
                            app.checkNotDeleted()
                            FirebaseStorage.getInstance(app, Uri.parse("gs://" + options.storageBucket))
                        } catch (e: UnsupportedEncodingException) {
                            throw IllegalArgumentException("The storage Uri could not be parsed.")
                        }
                    }
                    val bucket = storage.d
                    // The value read from storage.d must be non-empty, or the upload aborts with
                    // an exception rather than a state change.
                    if (TextUtils.isEmpty(bucket)) {
                        throw IllegalStateException("FirebaseApp was not initialized with a bucket name.")
                    }
                    val rootUri = Uri.Builder().scheme("gs").authority(bucket).path("/").build()
                    Preconditions.checkNotNull(rootUri, "uri must not be null")
                    Preconditions.checkArgument(
                        TextUtils.isEmpty(bucket) || rootUri.authority.equals(bucket, ignoreCase = true),
                        "The supplied bucketname does not match the storage bucket of the current instance."
                    )
                    val separator = File.separator
                    // Locale.US keeps the folder's date digits ASCII whatever the device locale;
                    // the result is log/<yyMMdd>/ followed by the zip's file name.
                    val date = SimpleDateFormat("yyMMdd", Locale.US).format(Date())
                    val folder = "log" + separator + date + separator
                    val childPath = folder + uri.lastPathSegment
                    Preconditions.checkArgument(!TextUtils.isEmpty(childPath), "childName cannot be null or empty")
                    // Drops empty segments, so doubled or leading slashes collapse, e.g.
                    // log//x.zip becomes log/x.zip.
                    val normalizedPath = childPath.split("/").filter { it.isNotEmpty() }.joinToString("/")
                    val builder = rootUri.buildUpon()
                    if (!TextUtils.isEmpty(normalizedPath)) {
                        // Uri.encode escapes slashes as %2F; turning them back keeps the folder
                        // segments while other characters stay escaped, e.g. log/a b.zip becomes
                        // log/a%20b.zip.
                        val encoded = Uri.encode(normalizedPath)
                        Preconditions.checkNotNull(encoded)
                        encodedPath = encoded.replace("%2F", "/")
                    }
                    val childUri = builder.appendEncodedPath(encodedPath).build()
                    val uploadRef = StorageReference(childUri, storage)
                    val uploadTask: k_2 = q_2(uploadRef, uri)
                    // The upload is queued on TaskExecutor.uploadExecutor only when
                    // uploadTask.u(2) returns true.
                    if (uploadTask.u(2)) {
                        TaskExecutor.uploadExecutor.execute(DispatchRunnable(uploadTask, 9))
                    }
                    // The failure and complete handlers receive the zip file and
                    // notificationFactory; the retry handler reaches notificationFactory through
                    // DispatchLambda.
                    uploadTask.c.b(UploadFailureHandler(zipFilefile, notificationFactory), null)
                    uploadTask.g.b(UploadPausedHandler(UploadPausedAction), null)
                    uploadTask.e.b(UploadProgressListener(), null)
                    uploadTask.f.b(UploadRetryHandler(DispatchLambda(notificationFactory, 11)), null)
                    uploadTask.d.b(UploadCompleteHandler(zipFilefile, notificationFactory), null)
                } else {
                    // This path sets state 5 and then 1 without the state 2 check used on the
                    // other failure paths.
                    logger.trace("createZip false")
                    ZipException()
                    uploadViewModel.setStateWithCallback(5, uploadListener)
                    uploadViewModel.setStateWithCallback(1, uploadListener)
                }
            }
        }
    }

}
