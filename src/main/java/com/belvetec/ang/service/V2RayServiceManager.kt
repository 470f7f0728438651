/*
 * Owns the process-wide V2Ray core and the helpers tied to one run of it. startV2Ray looks up the
 * selected server's raw config and asks PortChecker to check port 10809 or change it. It saves
 * that port as http_port and runs the core loop with it, then starts a new traffic monitor and,
 * when the screen-off setting is on, registers a screen receiver. stopV2Ray undoes these steps in
 * order: the monitor, then the receiver, then the core loop. showNotification posts only while the
 * core reports that it is running.
 */
package com.belvetec.ang.service

import app.dns.AppSettings
import app.dns.MmkvStoreFactory
import app.dns.PortChecker
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import com.belvetec.ang.broadcast.ScreenReceiver
import compat.ReceiverCompat
import holder.ContextHolder
import android.os.Build
import androidx.core.app.NotificationCompat
import app.traffic.TrafficDayHelper
import app.traffic.TrafficMonitor
import com.valviza.unblock.free.accelerator.top.R
import com.tencent.mmkv.MMKV
import libv2ray.V2RayPoint

/** Runs the V2Ray core with the selected server's config, its HTTP proxy on the local http_port. */
object V2RayServiceManager {
    @JvmField
    var mIsRestartService = false

    val coreController = V2RayPoint()

    private var trafficMonitor: TrafficMonitor? = null

    private var screenReceiver: ScreenReceiver? = null

    /** Starts the core with the selected server's raw config (MAIN SELECTED_SERVER, SERVER_RAW); false when none is saved. */
    @JvmStatic
    fun startV2Ray(): Boolean {
        val guid = AppSettings.mainMmkv.value?.decodeString("SELECTED_SERVER").orEmpty()
        // The raw config is read from the store handle selectServer wrote it to (the SERVER_RAW store).
        val config = app.connect.ServerSelector.configKv.value?.decodeString(guid)
        // A start needs both a selected guid and a saved config for it. An empty guid still goes
        // through the lookup above, and this check then rejects it.
        if (guid.isEmpty() || config.isNullOrEmpty()) return false
        val port = PortChecker.checkOrChangePort(10809, "http")
        // The port is saved before the core starts, so anyone reading http_port gets the same port
        // that is passed to runLoop.
        AppSettings.getSettingMmkv()?.encode("http_port", port)
        coreController.runLoop(config, port)
        // A monitor left over from an earlier start is stopped first, so repeated starts keep only
        // one monitor running.
        trafficMonitor?.stop()
        trafficMonitor = TrafficMonitor().also { it.start() }
        // With the setting on, the core stops once the screen has stayed off for its minutes.
        if (AppSettings.getScreenOffStopVpn().first == 1 && screenReceiver == null) {
            val receiver = ScreenReceiver()
            val filter = IntentFilter(Intent.ACTION_SCREEN_OFF).apply { addAction(Intent.ACTION_SCREEN_ON) }
            ReceiverCompat.register(ContextHolder.getInstance().context, receiver, filter)
            screenReceiver = receiver
        }
        return true
    }

    /**
     * Posts the VPN's notification with the day's traffic use; [update] replaces the one shown.
     * Nothing is posted while the core is stopped.
     */
    @JvmStatic
    fun showNotification(context: Context, update: Boolean) {
        if (!coreController.isRunning) return
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager? ?: return
        if (Build.VERSION.SDK_INT >= 26) {
            manager.createNotificationChannel(NotificationChannel("vpn", "VPN", NotificationManager.IMPORTANCE_LOW))
        }
        // Without update, a notification already shown with this id is left alone. The channel
        // above is still created on every call, which Android accepts when the id already exists.
        if (!update && manager.activeNotifications.any { it.id == NOTIFICATION_ID }) return
        val notification = NotificationCompat.Builder(context, "vpn")
            .setSmallIcon(R.drawable.ic_switch_connected)
            .setContentTitle(context.getString(R.string.app_name))
            .setContentText(TrafficDayHelper.getDayTrafficPercent().toString() + "%")
            .setOngoing(true)
            .build()
        manager.notify(NOTIFICATION_ID, notification)
    }

    private const val NOTIFICATION_ID = 1

    @JvmStatic
    fun stopV2Ray() {
        // Each step checks for null, so a call with no earlier start only stops the core loop.
        trafficMonitor?.stop()
        trafficMonitor = null
        screenReceiver?.let { ContextHolder.getInstance().context.unregisterReceiver(it) }
        screenReceiver = null
        coreController.stopLoop()
    }
}
