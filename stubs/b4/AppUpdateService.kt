// Stand-in for Play Core's update manager provider and store service calls: the store has no update for any package.
package b4

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.play.core.appupdate.a_2
import com.google.android.play.core.appupdate.d_2

/** Makes the update manager for the app's context, its store service answering on the main thread. */
class ManagerProvider(private val context: Context) {
    fun create(): d_2 = d_2(d_2.Service(d_2.Connector(Handler(Looper.getMainLooper()))), context)
}

/**
 * A store service call. Built over the service (with the package name), it answers the update
 * info into [source]; built over the connector (with that call), it runs the call.
 */
class ServiceTask(private val target: Any?, private val source: TaskCompletionSource<Any?>, private val packageName: Any?, private val call: Any?) : Runnable {
    override fun run() {
        if (target is d_2.Connector) {
            (call as Runnable).run()
            return
        }
        // Version code 0, availability 1: no update available.
        source.setResult(a_2(0, 1, null))
    }
}
