/*
 * One Observer class serves both stages of the auto-connect race, and kind chooses the stage. Each
 * instance removes itself as soon as it sees state 2, so its stage runs at most once for each
 * registration.
 */
package app.connect

import androidx.lifecycle.Observer
import app.sort.ServerComparator
import app.ttl.TtlMeasure
import com.valviza.unblock.free.accelerator.top.AcceleratorApplication

/**
 * The connect race's observers. Kind 0: once the server list request is done (2), load the list
 * and start the TTL race. Kind 1: once the race is done (2), connect to the fastest server that
 * answered, or fail the connection when none did.
 */
class StateObserver(val kind: Int) : Observer<Int> {
    override fun onChanged(state: Int?) {
        if (state != 2) return
        if (kind == 0) {
            ServerSelector.getServerRequestState().removeObserver(this)
            ServerSelector.loadServerList()
            ServerSelector.startTtlConnections()
            return
        }
        TtlMeasure.getTtlRaceState().removeObserver(this)
        // Drops results with ttl 9999 or a nonzero state, sorts the rest with ServerComparator and
        // keeps the first. For example, with a result at ttl 9999 and one at ttl 120 with state 0,
        // the 120 one is picked.
        val fastest = TtlMeasure.ssTtlResults.filter { it.ttl != 9999 && it.state == 0 }
            .sortedWith(ServerComparator()).firstOrNull()
        // The winner is looked up by resource id in the list that kind 0 loaded. When no server is
        // found, the connect is reported and failed.
        val server = ServerSelector.serverList.firstOrNull { it.resourceID == fastest?.resourceId }
        if (server != null) {
            ServerSelector.selectServer(AcceleratorApplication.instance, server, false)
        } else {
            ServerSelector.reportAutoServerStep("no server answered the TTL race")
            ConnectFailStep()
        }
    }
}
