/*
 * Handles messages to the VPN service; only message 4 acts, stopping the core and then either
 * starting it again or showing the stopped state.
 */
package messaging

import android.content.Context
import com.belvetec.ang.service.V2RayServiceManager

/** Messages to the VPN service: 4 stops the core (the VPN state back to idle) or, when mIsRestartService is set, restarts it. */
object MessageUtil {
    @JvmStatic
    fun sendMessage(context: Context, what: Int) {
        // Every other message value is ignored.
        if (what != 4) return
        V2RayServiceManager.stopV2Ray()
        if (V2RayServiceManager.mIsRestartService) {
            // Cleared before the restart, so one request causes one restart and the next stop is a
            // plain stop.
            V2RayServiceManager.mIsRestartService = false
            V2RayServiceManager.startV2Ray()
        } else {
            app.connect.ServerSelector.setRequestState(0) // the service's "stopped" state to the screen
        }
    }
}
