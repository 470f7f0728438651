/*
 * Exposes the platform MeasurementManager's callback-based calls as suspending functions. Each
 * call passes the manager a MeasurementExecutor and a ContinuationReceiver built around the
 * coroutine's continuation. The caller then stays suspended until that continuation is resumed or
 * cancelled.
 */
package ads.measurement

import android.adservices.measurement.MeasurementManager
import android.content.Context
import android.net.Uri
import android.view.InputEvent
import callbacks.ContinuationReceiver
import kotlinx.coroutines.suspendCancellableCoroutine

class MeasurementClient(context: Context) {
    /**
     * Because the property type is non-null, construction throws if getSystemService returns no
     * MeasurementManager.
     */
    val manager: MeasurementManager = context.getSystemService(MeasurementManager::class.java)

    /**
     * The Int the caller gets is the value the status callback resumes the continuation with.
     */
    suspend fun getStatus(): Int = suspendCancellableCoroutine { c ->
        manager.getMeasurementApiStatus(MeasurementExecutor(0), ContinuationReceiver(c))
    }

    suspend fun registerSource(uri: Uri, event: InputEvent) {
        // The type argument is Any because the registration result is thrown away; only completion
        // or an error reaches the caller.
        suspendCancellableCoroutine<Any> { c ->
            manager.registerSource(uri, event, MeasurementExecutor(0), ContinuationReceiver(c))
        }
    }

    suspend fun registerTrigger(uri: Uri) {
        suspendCancellableCoroutine<Any> { c ->
            manager.registerTrigger(uri, MeasurementExecutor(0), ContinuationReceiver(c))
        }
    }

    // Always ends in a NullPointerException
    suspend fun deleteRegistrations(request: DeletionRequest) {
        suspendCancellableCoroutine<Any> {
            PlatformRequests.deletionRequest()
            throw NullPointerException()
        }
    }

    // Always ends in a NullPointerException
    suspend fun registerWebSource(webSource: WebSourceRegistrationRequest) {
        suspendCancellableCoroutine<Any> {
            PlatformRequests.webSourceRequest()
            throw NullPointerException()
        }
    }

    // Always ends in a NullPointerException
    suspend fun registerWebTrigger(webTrigger: WebTriggerRegistrationRequest) {
        suspendCancellableCoroutine<Any> {
            PlatformRequests.webTriggerRequest()
            throw NullPointerException()
        }
    }
}
