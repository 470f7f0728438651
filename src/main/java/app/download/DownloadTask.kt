/*
 * Pairs a request with its start time and lets the download be cancelled. The companion holds one
 * logger under two names, static accessors, a time-stamp counter and a single OkHttpClient. That
 * client is built on first use and shared by every task.
 */
package app.download

import app.logging.Logger
import java.util.concurrent.atomic.AtomicLong
import okhttp3.OkHttpClient

/**
 * A running download: its request and when it started.
 */
class DownloadTask {
    /**
     * lateinit: cancel(), task and taskOf throw if they run before a request is assigned.
     */
    lateinit var request: DownloadRequest
    var startTime: Long = 0L

    /** The request, as the download callback names it. */
    val task: DownloadRequest
        get() = request

    /**
     * Marks the download cancelled and cancels its HTTP call, if one was made.
     */
    fun cancel() {
        // The state is set before the call is cancelled, so code that later sees the call fail can
        // find CANCEL already recorded.
        request.state.set(DownloadState.CANCEL)
        request.call?.cancel()
    }

    companion object {
        @JvmField
        val logger: Logger = Logger(DownloadTask::class.java.name)

        @JvmField
        val LOG: Logger = logger

        @JvmStatic
        fun logger(): Logger = logger

        @JvmStatic
        fun taskOf(download: DownloadTask): DownloadRequest = download.request

        @JvmStatic
        fun startTimeOf(download: DownloadTask): Long = download.startTime

        /** The last temp-file time stamp handed out, so stamps never repeat. */
        @JvmField
        val lastTimestamp: AtomicLong = AtomicLong()

        /**
         * by lazy is synchronized by default, so the client is built once even if several threads
         * ask for it first.
         */
        private val client: OkHttpClient by lazy { OkHttpClient() }

        @JvmStatic
        fun getOkHttpClient(): OkHttpClient? = client
    }
}
