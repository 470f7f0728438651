/*
 * Callable that logs a warning when handed a paused upload task.
 */
package app.upload

import com.google.firebase.storage.p_2

object UploadPausedAction : (p_2) -> Unit {
    override fun invoke(uploadTask: p_2) {
        UploadLog.logger.warn("upload is paused")
    }
}
