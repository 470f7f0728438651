/*
 * The platform call must report exactly one outcome, since a continuation can be resumed only
 * once.
 */
package callbacks

import android.os.OutcomeReceiver
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/** Resumes a coroutine with a platform call's outcome: its result, or its error thrown. */
class ContinuationReceiver<T>(private val continuation: Continuation<T>) : OutcomeReceiver<T, Exception> {
    override fun onResult(result: T) = continuation.resume(result)

    /**
     * The coroutine sees the same Exception object thrown where it suspended.
     */
    override fun onError(error: Exception) = continuation.resumeWithException(error)
}
