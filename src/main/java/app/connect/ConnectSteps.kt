/*
 * Runs the last steps of a VPN connect. VpnStartStep starts the V2Ray core, marks the switch
 * connecting and hands off to HttpPingStep, and the success and fail steps then set the shared
 * ServerSelector states. Every state change is posted to Dispatchers.Main, since LiveData values
 * are set on the main thread.
 */
package app.connect

import android.content.Context
import com.belvetec.ang.service.V2RayServiceManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * The connection is up and checked: the VPN state becomes connected (3) and the connect's progress
 * done (3). A success that comes after its attempt ended (the switch no longer connecting, as after
 * the connect timeout) is dropped.
 */
fun ConnectSuccessStep() {
    if (ServerSelector.getVpnState().value != 1) {
        ServerSelector.log.warn("connect success after the attempt ended, dropped")
        return
    }
    ServerSelector.log.warn("connect success")
    ServerSelector.setRequestState(3)
    ServerSelector.getTtlState().setValue(3)
}

/** The connection failed: the VPN state goes back to idle (0). */
fun ConnectFailStep() {
    ServerSelector.log.warn("connect fail")
    // The core is stopped before the state goes back to 0, so idle is never shown while the core
    // is still running.
    V2RayServiceManager.stopV2Ray()
    ServerSelector.setRequestState(0)
}

/**
 * Starts the core with the server selectServer saved, then checks HTTP through its local proxy
 * port (HttpPingStep), which ends in ConnectSuccessStep, a failover or ConnectFailStep.
 */
suspend fun CoroutineScope.VpnStartStep(tcping: Boolean, context: Context) {
    // A throw from startV2Ray is logged and treated like a false return, so both end in
    // ConnectFailStep.
    val started = try {
        V2RayServiceManager.startV2Ray()
    } catch (e: Exception) {
        ServerSelector.log.warn("startV2Ray " + e)
        false
    }
    if (!started) {
        launch(Dispatchers.Main) { ConnectFailStep() }
        return
    }
    // The core is up: the switch shows connecting (1), with its timeout, and the progress the VPN
    // started (2), while HTTP is checked.
    launch(Dispatchers.Main) {
        ServerSelector.setRequestState(1)
        ServerSelector.getTtlState().setValue(2)
    }
    // launch only queues the Main block and does not wait for it, so the ping can start before
    // states 1 and 2 have been set.
    with(HttpPingStep) { run() }
}
