/*
 * Counts the proxy's uplink and downlink bytes on a one-second timer. It moves the running total
 * into the day's entry on a one-minute timer and again on stop. pending passes bytes from the
 * counting timer to the reports, which take the total and reset it.
 */
package app.traffic

import app.dns.AppSettings
import com.belvetec.ang.service.V2RayServiceManager
import com.google.gson.Gson
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicLong

/**
 * Traffic polling while the core runs: MonitorTask kind 0 (every second) adds the bytes the core
 * moved, kind 1 (every minute) records them in the day's entry (localUseFlow), which the
 * reduce-flow request reports.
 */
class TrafficMonitor {
    @JvmField
    var enabled = false
    @JvmField
    var statsExecutor: ScheduledExecutorService? = null
    @JvmField
    var reportExecutor: ScheduledExecutorService? = null
    /**
     * Atomic because the one-second timer adds to it while the minute timer or stop takes from it.
     */
    private val pending = AtomicLong()

    fun start() {
        enabled = true
        statsExecutor = Executors.newSingleThreadScheduledExecutor().also {
            it.scheduleAtFixedRate(MonitorTask(this, 0), 1, 1, TimeUnit.SECONDS)
        }
        reportExecutor = Executors.newSingleThreadScheduledExecutor().also {
            it.scheduleAtFixedRate(MonitorTask(this, 1), 60, 60, TimeUnit.SECONDS)
        }
    }

    fun stop() {
        enabled = false
        // Reads and reports once more so the bytes counted since the last minute tick are kept.
        updateTraffic()
        reportToCallback()
    }

    fun updateTraffic() {
        val core = V2RayServiceManager.coreController
        pending.addAndGet(core.queryStats("proxy", "uplink") + core.queryStats("proxy", "downlink"))
    }

    fun reportToCallback() {
        // Takes the total and clears it in one step, so bytes added afterwards go into the next
        // report.
        val bytes = pending.getAndSet(0)
        // Without a day entry, the bytes just taken are lost; with zero or fewer bytes, nothing is
        // written.
        val entry = TrafficDayHelper.getDayEntry() ?: return
        if (bytes <= 0) return
        // Keyed by the current time; for example, 5000 bytes at time t become the entry t to 5000.
        entry.localUseFlow[System.currentTimeMillis()] = bytes
        // The whole entry is saved as JSON, and nothing is saved when there is no settings store.
        AppSettings.getSettingMmkv()?.encode("traffic_day_entry", Gson().toJson(entry))
    }
}
