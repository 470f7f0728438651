/*
 * Handles a failed upload. It sends the storage error code and message to analytics and to the
 * log, then marks the file's upload as failed. Finally it moves the About view model to state 5
 * and then 1.
 */
package app.upload

import com.google.android.gms.internal.measurement.H1_2
import com.google.firebase.storage.StorageException
import com.valviza.unblock.free.accelerator.top.about.AboutUpdateCallback
import com.valviza.unblock.free.accelerator.top.about.AboutViewModel
import app.analytics.AnalyticsReporter
import app.logfile.LogFileManager
import com.google.android.gms.tasks.OnFailureListener
import org.json.JSONObject
import java.io.File

class UploadFailureHandler(
    @JvmField val file: File,
    @JvmField val state: H1_2
) : OnFailureListener {
    override fun onFailure(e: Exception) {
        UploadLog.logger.warn("Upload is Failure")
        // Any exception other than StorageException throws ClassCastException here, so nothing is
        // reported or logged for it.
        val error = e as StorageException
        val code = error.errorCode
        val message = error.message

        AnalyticsReporter.logEvent(
            "log_upload_fail", JSONObject().apply {
                put("error_code", code.toString())
                // A null message becomes an empty string, so the event always carries both keys.
                put("error_message", message ?: "")
            }.toString()
        )

        UploadLog.logger.warn("Upload is Failure:errorcode=$code:message$message")

        LogFileManager.onUploadResult(file, false)
        val viewModel = state.v as AboutViewModel
        val uploadCallBack = state.w as AboutUpdateCallback

        // upload failure。
        viewModel.setStateWithCallback(5, uploadCallBack)
        // Unlike the completion handler, state 5 is set whatever the current state is.
        viewModel.setStateWithCallback(1, uploadCallBack)
    }
}
