/*
 * Holds the current download task and a download-started flag, and links itself into UpgradeViews
 * when built. Its needsDownload check hashes the cached apk and compares the result with the
 * version's expected sign, using the same cache/download/apk-name path that the download and
 * install code build.
 */
package app.upgrade

import android.util.Log
import app.download.DownloadTask
import app.logging.Logger
import app.logs.AppLog
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.nio.channels.FileChannel
import java.security.MessageDigest

class UpgradeManager(
    val views: UpgradeViews, options: UpgradeOptions,

    ) {
    var downloadTask: DownloadTask? = null
    val logger = Logger(UpgradeManager::class.java.name)

    var downloadStarted = false

    /**
     * UpgradeViews.updater is lateinit, so the views must not reach it before a manager is built
     * around them.
     */
    init {
        views.updater = this
    }

    companion object {
        /**
         * Returns true when the downloaded apk is missing or its MD5 differs from the expected file sign.
         */
        fun needsDownload(upgradeContext: UpgradeContext): Boolean {
            val externalCache = upgradeContext.activity.externalCacheDir ?: upgradeContext.activity.cacheDir
            val downloadDir = File(externalCache, "download")
            downloadDir.mkdirs()
            val downloadApk = File(downloadDir, upgradeContext.getApkName())

            if (!downloadApk.exists()) {
                return true
            }
            val versionInfo = upgradeContext.versionInfo
            var fileSignMd5 = ""
            var inputStream: FileInputStream? = null
            try {
                inputStream = FileInputStream(downloadApk)
                // Maps the whole file read-only and feeds the mapped bytes to MD5 in one update.
                val byteBuffer = inputStream.channel.map(FileChannel.MapMode.READ_ONLY, 0, downloadApk.length())
                val messageDigest = MessageDigest.getInstance("MD5")
                messageDigest.update(byteBuffer)
                val array = messageDigest.digest()
                val sb = StringBuilder(2 * array.size)
                for (b in array) {
                    // Lowercase hex with zero padding: byte 0x0a becomes "0a", and byte -1 masks
                    // to 0xff and becomes "ff", so 16 bytes give 32 characters.
                    if ((b.toInt() and 0xff) < 0x10) sb.append("0")
                    sb.append(Integer.toHexString(b.toInt() and 0xff))
                }
                fileSignMd5 = sb.toString()
            } catch (e: Exception) {
                val msg = Log.getStackTraceString(e)
                AppLog.logger.dump(msg)
            } finally {
                try {
                    inputStream?.close()
                } catch (e: IOException) {
                    val msg = Log.getStackTraceString(e)
                    AppLog.logger.dump(msg)
                }
            }
            // The comparison is case-sensitive, and versionInfo must already be set or this
            // throws.
            return fileSignMd5 != versionInfo!!.updateFileSign
        }
    }
}
