package com.belvetec.ang.broadcast

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.logging.Logger
import app.dns.AppSettings
import tasks.RunnableTask
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit

class ScreenReceiver: BroadcastReceiver() {

    /**
     * Lives on this receiver instance, so only broadcasts to the same instance can cancel it.
     */
    private var scheduler: ScheduledExecutorService? = null
    private val logger = Logger(ScreenReceiver::class.java.name)

    override fun onReceive(context: Context?, intent: Intent?) {
        logger.warn("onReceive" + intent?.action)
        when(intent?.action) {
            Intent.ACTION_SCREEN_ON -> {
                logger.warn("ACTION_SCREEN_ON")
                // Cancels the pending task when the screen comes back on before the delay ends.
                scheduler?.shutdownNow()
            }
            Intent.ACTION_SCREEN_OFF -> {
                logger.warn("ACTION_SCREEN_OFF")
                // The delay is the second value of the setting, in minutes; for example 10 runs
                // the task ten minutes after screen off.
                // A task still pending from an earlier screen off is cancelled before it is replaced.
                scheduler?.shutdownNow()
                scheduler = Executors.newSingleThreadScheduledExecutor()
                // Runs once the screen has stayed off for the configured number of minutes
                scheduler?.schedule(RunnableTask(5), (AppSettings.getScreenOffStopVpn().second as Number).toInt().toLong(), TimeUnit.MINUTES)
                // The delayed task still runs after shutdown, and the worker thread then ends.
                scheduler?.shutdown()
            }
        }

    }
}
