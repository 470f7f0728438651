/*
 * Handler callback that wakes the sniff worker: for message 0 it notifies every thread waiting on
 * the shared lock and reports the message as handled.
 */
package report

import android.os.Handler
import android.os.Message
import sniff.SniffState

/**
 * The host sniffer's report handler (kind 1): message 0 wakes the worker thread, which then takes
 * the queued hosts.
 */
class ReportCallback(private val state: SniffState, private val kind: Int) : Handler.Callback {
    override fun handleMessage(msg: Message): Boolean {
        // Returning false lets the Handler process every other message itself.
        if (kind != 1 || msg.what != 0) return false
        // notifyAll throws IllegalMonitorStateException unless the lock's monitor is held.
        synchronized(state.lock) {
            (state.lock as Object).notifyAll()
        }
        return true
    }
}
