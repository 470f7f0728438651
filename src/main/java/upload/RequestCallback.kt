/*
 * Declares two callbacks for upload requests: one told of a failure with its error, body and
 * headers, and one given any outcome marked by failed.
 */
package upload

import java.io.IOException

/** Told when an upload request fails. */
interface RequestCallback {
    fun onRequestFailed(url: String?, id: Int, error: IOException?, errorResponse: ByteArray?, responseHeaders: Map<*, *>?)
}

/** Receives the outcome of one upload request. */
interface UploadTask {
    fun onResult(failed: Boolean, id: Int, error: IOException?, response: ByteArray?, url: String?, body: List<*>?)
}
