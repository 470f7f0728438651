package app.lifecycle2

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import app.state.AppStateTracker

/**
 * Lifecycle observer that sets [AppStateTracker.isStarted] to true on ON_START and to false on ON_STOP.
 */
class StartStopObserver(val owner: AppStateTracker) : LifecycleEventObserver {

    /**
     * Other events are ignored, so isStarted keeps its last ON_START or ON_STOP value.
     */
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            Lifecycle.Event.ON_START -> owner.isStarted = true
            Lifecycle.Event.ON_STOP -> owner.isStarted = false
            else -> return
        }
    }
}
