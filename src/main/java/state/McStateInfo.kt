/*
 * When a connect finishes on the main screen, stores in the user store that a first connect
 * succeeded and resets the connecting views; one eagerly made instance serves all callers.
 */
package state

import app.user.StoreProvider
import com.valviza.unblock.free.accelerator.top.main.MainActivity

/** The end of a connect on the main screen: the first success is remembered and the views settle. */
class McStateInfo {
    fun onConnectFinished(activity: MainActivity) {
        // From now on the full-screen ads may be shown (they wait for a first successful connect).
        StoreProvider.getUserStore()?.encode("key_first_connect_success", true)
        // Runs even when no user store is available, so the views settle either way.
        MainActivity.resetConnectingViews(activity, true)
    }

    companion object {
        private val instance = McStateInfo()

        @JvmStatic
        fun getInstance(): McStateInfo = instance
    }
}
