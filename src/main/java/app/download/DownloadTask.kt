package app.download

import app.logging.Logger
import java.util.concurrent.atomic.AtomicLong
import okhttp3.OkHttpClient

/**
 * What a download reports to: success once the file is in place, failure with its cause.
 */
interface DownloadCallback {
    fun onSuccess()

    fun onFailure(e: Throwable?)
}

/**
 * A running download: its request and when it started.
 */
class DownloadTask {
    lateinit var request: DownloadRequest
    var startTime: Long = 0L

    /**
     * Marks the download cancelled and cancels its HTTP call, if one was made.
     */
    fun cancel() {
        request.state.set(DownloadState.CANCEL)
        request.call?.cancel()
    }

    companion object {
        @JvmField
        val logger: Logger = Logger(DownloadTask::class.java.name)

        /** The last temp-file time stamp handed out, so stamps never repeat. */
        @JvmField
        val lastTimestamp: AtomicLong = AtomicLong()

        private val client: OkHttpClient by lazy { OkHttpClient() }

        @JvmStatic
        fun getOkHttpClient(): OkHttpClient? = client
    }
}
