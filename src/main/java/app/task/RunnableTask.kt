/*
 * Chooses its work by an integer kind when it runs.
 */
package app.task

import app.analytics.AnalyticsTaskListener
import com.google.firebase.analytics.FirebaseAnalytics
import com.valviza.unblock.free.accelerator.top.AcceleratorApplication

/**
 * Shared runnable: [kind] selects the work. Kind 3 asks Firebase Analytics again for the app
 * instance id; its result goes to the retry listener. Other kinds have no work of their own.
 */
class RunnableTask(@JvmField val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            // Only starts the asynchronous appInstanceId request, so run returns before the id
            // arrives; AcceleratorApplication.instance must already be set.
            3 -> FirebaseAnalytics.getInstance(AcceleratorApplication.instance).appInstanceId
                .addOnCompleteListener(AnalyticsTaskListener<String>(1))

            else -> {}
        }
    }
}
