/*
 * Reacts to a finished upload by logging the outcome and reporting it to LogFileManager for the
 * file. It then steps the About view model through states, using the view model and callback held
 * in the state object.
 */
package app.upload

import com.google.android.gms.internal.measurement.H1_2
import com.valviza.unblock.free.accelerator.top.about.AboutUpdateCallback
import com.valviza.unblock.free.accelerator.top.about.AboutViewModel
import app.logfile.LogFileManager
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import java.io.File

class UploadCompleteHandler(
    @JvmField val file: File,
    @JvmField val state: H1_2
) : OnCompleteListener<Any?> {
    override fun onComplete(task: Task<Any?>) {
        UploadLog.logger.warn("Upload is Complete:" + task.isSuccessful())
        LogFileManager.onUploadResult(file, task.isSuccessful())

        val isSuccess = task.isSuccessful()

        // Both casts throw ClassCastException if the state object holds other types, and that
        // happens before any state change.
        val uploadCallBack = state.w as AboutUpdateCallback
        val viewModel = state.v as AboutViewModel
        if (isSuccess) {
            // upload complete
            viewModel.setStateWithCallback(4, uploadCallBack)
        } else {
            // upload failure。
            if (viewModel.state != 2) {
                viewModel.setStateWithCallback(5, uploadCallBack)
            }
        }

        // Runs whatever the outcome, so a success ends as 4 and then 1.
        viewModel.setStateWithCallback(1, uploadCallBack)
    }
}
