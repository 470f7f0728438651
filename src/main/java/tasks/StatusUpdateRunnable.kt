/*
 * Runnable that shows one upload state on the About screen: it shows or hides the progress view
 * and, for states 2 to 5, sets the status text. It changes views, so it must run on the main
 * thread.
 */
package tasks

import android.view.View
import com.valviza.unblock.free.accelerator.top.R
import com.valviza.unblock.free.accelerator.top.about.AboutActivity

/**
 * Kind 1: shows a log-upload state on the About screen: 1 idle, 2 preparing, 3 uploading,
 * 4 uploaded, 5 failed. The progress shows while preparing or uploading.
 */
class StatusUpdateRunnable(private val status: Int, private val kind: Int, private val activity: AboutActivity) : Runnable {
    override fun run() {
        val binding = activity.binding
        // For example, status 3 shows the progress and the running text, while status 4 hides the
        // progress and shows the done text; values outside 2 to 5 leave the text as it was.
        binding.uploadProgress.visibility = if (status == 2 || status == 3) View.VISIBLE else View.GONE
        // Back to idle (1) keeps the last outcome shown.
        when (status) {
            2 -> binding.uploadStatus.setText(R.string.about_upload_preparing)
            3 -> binding.uploadStatus.setText(R.string.about_upload_running)
            4 -> binding.uploadStatus.setText(R.string.about_upload_done)
            5 -> binding.uploadStatus.setText(R.string.about_upload_failed)
        }
    }
}
