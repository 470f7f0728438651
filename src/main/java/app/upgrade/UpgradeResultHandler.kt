/*
 * Acts on the outcome of the upgrade checks as an Rx Action1, chosen by mode. Mode 0 installs the
 * cached apk and turns any failure into the error view plus a report. Mode 1 installs or reports
 * an MD5 mismatch. Any other mode either replaces the download task or marks the apk as ready. The
 * replacement builds a DownloadRequest into the shared cache/download directory, validates it step
 * by step and enqueues it through OkHttp; each failed step sets the state to END and reports to
 * the request's callback. The new task is kept on UpgradeManager so that the next call can cancel
 * it.
 */
package app.upgrade

import android.text.TextUtils
import app.report.EventReporter
import app.core.DispatchWrapper
import app.download.Callback
import app.download.DownloadRequest
import app.download.DownloadState
import app.download.DownloadTask
import okhttp3.Request
import app.ttl.SystemUtil
import com.google.firebase.perf.network.FirebasePerfOkHttpClient
import com.valviza.unblock.free.accelerator.top.R
import java.io.File
import java.util.concurrent.atomic.AtomicReference
import rx.functions.Action1

class UpgradeResultHandler (private val updater: UpgradeManager, private val upgradeContext: UpgradeContext, private val mode: Int) : (Any?) -> Unit, Action1<Any?> {
    override fun call(value: Any?) = invoke(value)

    override fun invoke(value: Any?) {
        when (mode) {
            0 -> {
                val tipsToast = value as String
                val views = updater.views
                // startInstall throws when no content root contains the apk or no activity handles
                // the intent, and both cases land here.
                try {
                    views.startInstall(upgradeContext)
                } catch (t: Exception) {
                    updater.logger.dump(t)
                    val string = SystemUtil.getStringRes(R.string.install_failed_1)
                    // The message is put on the context before showErrorView, which shows the
                    // prompt view with that context.
                    upgradeContext.message = string
                    views.showErrorView(upgradeContext)
                    EventReporter.event("installFailed1", t.message)
                }
                Unit
            }
            1 -> {
                // A false value only reports an event; nothing is shown here.
                val canInstall = value as Boolean
                if (canInstall) {
                    updater.views.startInstall(upgradeContext)
                } else {
                    EventReporter.event("md5NotEquals", null)
                }
                Unit
            }
            else -> {
                val needDownload = value as Boolean
                if (needDownload) {
                    // Clearing the old request's callback before cancelling keeps the abandoned
                    // download from reporting through it to the shared manager and context.
                    val task = updater.downloadTask
                    if (task != null) {
                        task.request.callback = null
                    }
                    if (task != null) {
                        task.cancel()
                    }
                    val newUrl = upgradeContext.versionInfo!!.updateUrl

                    // Same directory as in needsDownload and startInstall, for example
                    // <externalCache>/download/<apk name>; if one of them changes, the hash check
                    // and the install look at different files.
                    val externalCache = upgradeContext.activity.externalCacheDir ?: upgradeContext.activity.cacheDir
                    val downloadDir = File(externalCache, "download")
                    downloadDir.mkdirs()
                    val downloadPath = downloadDir.absolutePath
                    val outputFile = upgradeContext.getApkName()
                    val newTask = DownloadTask()
                    val request = DownloadRequest()
                    // The AtomicReference is shared by the request and the block below, and moves
                    // from WAIT to RUN on enqueue or to END on any failure.
                    val state = AtomicReference(DownloadState.WAIT)
                    request.state = state
                    request.type = 1
                    newTask.request = request
                    request.url = newUrl
                    request.savePath = downloadPath
                    request.fileName = outputFile
                    request.callback = Callback(updater, upgradeContext)
                    if (state.get() == DownloadState.END) {
                        state.set(DownloadState.WAIT)
                    }
                    // Validates the request and enqueues the HTTP call; any failure ends the task and reports to the callback
                    run {
                        if (state.get() == DownloadState.WAIT) {
                            val log = DownloadTask.logger
                            log.info("runDownload")
                            // TextUtils.isEmpty treats null and empty alike, so a missing url
                            // fails here before any HTTP work.
                            if (TextUtils.isEmpty(request.url)) {
                                log.dump("runDownload url is null")
                                state.set(DownloadState.END)
                                request.callback?.onFailure(Exception("url is null"))
                            } else if (TextUtils.isEmpty(request.savePath)) {
                                state.set(DownloadState.END)
                                request.callback?.onFailure(Exception("savePath is null"))
                            } else {
                                val saveDir = File(request.savePath)
                                // An existing non-directory at savePath is rejected and a missing
                                // directory is created; return@run leaves only this block, so
                                // downloadTask is still replaced below.
                                if (saveDir.exists()) {
                                    if (!saveDir.isDirectory) {
                                        state.set(DownloadState.END)
                                        request.callback?.onFailure(Exception("savePath not is a directory"))
                                        return@run
                                    }
                                } else if (!saveDir.mkdirs()) {
                                    state.set(DownloadState.END)
                                    request.callback?.onFailure(Exception("create save file path directory failure"))
                                    return@run
                                }
                                val client = DownloadTask.getOkHttpClient()
                                if (client == null) {
                                    log.dump("runDownload getOkHttpClient is null")
                                    state.set(DownloadState.END)
                                    request.callback?.onFailure(Exception("getOkHttpClient is null"))
                                } else {
                                    val builder = Request.Builder()
                                    val httpRequest = try {
                                        // Tagging with Any::class.java stores the DownloadRequest
                                        // on the OkHttp request, so it can be read back from the
                                        // call.
                                        builder.tag(Any::class.java, request)
                                        // OkHttp's url() throws on a malformed url; the catch
                                        // turns that into END plus onFailure.
                                        builder.url(request.url)
                                        builder.build()
                                    } catch (e: Exception) {
                                        state.set(DownloadState.END)
                                        request.callback?.onFailure(e)
                                        return@run
                                    }
                                    // The state and startTime are set before enqueue, so they are
                                    // already in place when the asynchronous callback runs.
                                    state.set(DownloadState.RUN)
                                    newTask.startTime = System.currentTimeMillis()
                                    try {
                                        val call = client.newCall(httpRequest)
                                        request.call = call
                                        FirebasePerfOkHttpClient.enqueue(call, DispatchWrapper(newTask, 29))
                                    } catch (e: Exception) {
                                        log.error(e, "run")
                                        state.set(DownloadState.END)
                                        request.callback?.onFailure(e)
                                    }
                                }
                            }
                        }
                    }
                    // Stored even when a step above failed, so the next download request cancels
                    // it.
                    updater.downloadTask = newTask
                } else {
                    // No download is needed, so the flag is cleared and the download view jumps to
                    // 100 percent.
                    updater.downloadStarted = false
                    val views = updater.views
                    views.downloadView.updateProgress(upgradeContext, 100)
                }
                val o = arrayOf(needDownload)
                // The spread passes needDownload as the only format argument.
                updater.logger.warn("startDownload %s", *o)
            }
        }
    }

}
