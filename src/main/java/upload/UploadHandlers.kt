/*
 * Wraps three upload events as small listeners: a pause forwards its snapshot to the given action,
 * progress writes a trace line, and a cancel runs the held action.
 */
package upload

import app.upload.UploadLog
import com.google.firebase.storage.p_2

/** Paused-upload listener: hands the snapshot to the action. */
class UploadPausedHandler(private val action: (p_2) -> Unit) {
    fun onPaused(snapshot: p_2) = action(snapshot)
}

/** Progress listener: logs the bytes sent. */
class UploadProgressListener {
    fun onProgress(snapshot: p_2) {
        // Logs bytes sent over total bytes; 512 of 2048 gives upload progress 512/2048.
        UploadLog.logger.trace("upload progress " + snapshot.bytesTransferred + "/" + snapshot.totalByteCount)
    }
}

/** Canceled-upload listener: runs the action. */
class UploadRetryHandler(private val action: Any) {
    @Suppress("UNCHECKED_CAST")
    fun onCanceled() {
        (action as? Function1<Any?, Any?>)?.invoke(null) ?: (action as? Function0<Any?>)?.invoke()
    }
}
