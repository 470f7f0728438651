/*
 * Switches between the three upgrade views: a forced update shows only the force view, errors show
 * only the prompt view, and install hides the force and prompt views. startInstall builds an
 * install intent for the cached apk. It uses a content URI from FileRootStrategy on Android N and
 * later and a file URI below that, then reports the download url and MD5.
 */
package app.upgrade

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.view.ViewGroup
import app.report.EventReporter
import app.logging.Logger
import app.provider.FileRootStrategy
import com.alibaba.fastjson.JSONObject
import com.valviza.unblock.free.accelerator.top.AcceleratorApplication
import com.valviza.unblock.free.accelerator.top.main.MainActivity
import java.io.File
import java.io.IOException

/**
 * 	Holder of the upgrade views,
 * 	also managing the interactions between them.
 */
class UpgradeViews(activity: MainActivity, group: ViewGroup) {
    val logger = Logger(UpgradeViews::class.java.name)

    /**
     * The manager driving the download and the install.
     */
    lateinit var updater: UpgradeManager

    val forceUpgradeView = ForceUpgradeView(activity, group, this)

    val downloadView = DownloadUpgradeView(activity, group, this)

    val promptView = PromptUpgradeView(activity, group, this)


    open fun showErrorView(data: UpgradeContext) {
        logger.warn("showErrorView %s", data)
        forceUpgradeView.hide(data)
        downloadView.hide(data)
        promptView.show(data)
    }

    /**
     * 开始安装
     */
    open fun startInstall(data: UpgradeContext) {
        forceUpgradeView.hide(data)
        promptView.hide(data)
        val externalCache = data.activity.externalCacheDir ?: data.activity.cacheDir
        val downloadDir = File(externalCache, "download")
        downloadDir.mkdirs()
        // Same path as in needsDownload and the download request; getApkName must not return null
        // here.
        val downloadApk = File(downloadDir, data.getApkName()!!)
        logger.warn("startInstall %s, %s", data, downloadApk)

        val intent = Intent(Intent.ACTION_VIEW)
        val activity = data.activity
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // setFlags replaces any existing flags, and the read grant is added later with
            // addFlags so both stay set.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            // canInstall is only logged; the intent is started either way.
            val canInstall = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O &&
                    activity.packageManager.canRequestPackageInstalls()
            logger.warn("janedoe${canInstall}")

            val strategy = FileRootStrategy.of(activity, AcceleratorApplication.instance.packageName + ".provider")
            val canonicalPath = try {
                downloadApk.canonicalPath
            } catch (e: IOException) {
                // Rethrown as IllegalArgumentException, which the install handler catches like any
                // other exception.
                throw IllegalArgumentException("Failed to resolve canonical path for $downloadApk")
            }
            // Pick the most specific configured root containing the file
            var mostSpecific: Map.Entry<*, *>? = null
            for (root in strategy.roots.entries) {
                val rootPath = (root.value as File).path
                // Example: roots a -> /x/cache and b -> /x/cache/download both contain
                // /x/cache/download/app.apk; b wins for its longer path, giving relative path
                // app.apk and URI path b/app.apk.
                if (FileRootStrategy.belongsToRoot(canonicalPath, rootPath)
                    && (mostSpecific == null || rootPath.length > (mostSpecific.value as File).path.length)) {
                    mostSpecific = root
                }
            }
            if (mostSpecific == null) {
                throw IllegalArgumentException("Failed to find configured root that contains " + canonicalPath)
            }
            val rootPath = (mostSpecific.value as File).path
            // A root ending in a slash already covers the separator, so only a root without one
            // skips an extra character.
            val relativePath = if (rootPath.endsWith("/")) canonicalPath.substring(rootPath.length)
            else canonicalPath.substring(rootPath.length + 1)
            // Allowing "/" in Uri.encode keeps subdirectory separators while it escapes the rest
            // of each segment.
            val encodedPath = Uri.encode(mostSpecific.key as String) + "/" + Uri.encode(relativePath, "/")
            val uri = Uri.Builder().scheme("content").authority(strategy.authority).encodedPath(encodedPath).build()
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            intent.setDataAndType(uri, "application/vnd.android.package-archive")
        } else {
            val uri = Uri.fromFile(downloadApk)
            intent.setDataAndType(uri, "application/vnd.android.package-archive")
        }
        // startActivity throws ActivityNotFoundException when nothing handles the intent, and the
        // report below is then skipped.
        activity.startActivity(intent)

        val json = JSONObject()
        json["downloadUrl"] = data.versionInfo!!.updateUrl
        json["downloadMd5"] = data.versionInfo!!.updateFileSign
        EventReporter.instance?.report("update_start_install", json)

    }
}
