/*
 * Forwards numbered requests to MessageUtil.sendMessage and keeps the current user id, shown to
 * Java as statics on the singleton. Every sender passes its what code on unchanged, so the code
 * alone decides the effect on the service side.
 */
package app.notify

import android.app.Application
import android.content.Context
import android.os.Build
import androidx.core.app.NotificationManagerCompat
import holder.ContextHolder
import messaging.MessageUtil

/**
 * The main process's messages to the VPN service (MessageUtil takes them; 4 stops the core), and
 * the state the service side is told about: the registered client and the user id.
 */
object NotificationHelper {
    @JvmStatic
    var userId: String? = null
        /**
         * Only setUserId changes the id; Java reads it through the static getter.
         */
        private set

    /**
     * True from API 26 on, where notification channels exist.
     */
    @JvmStatic
    fun isSupported(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O

    @JvmStatic
    fun openSettings(context: Context, what: Int) = MessageUtil.sendMessage(context, what)

    @JvmStatic
    fun openFallbackSettings(context: Context, what: Int) = MessageUtil.sendMessage(context, what)

    /** A log event for the service side (48 flush, 49 close, 50 set up again). */
    @JvmStatic
    fun reportEvent(context: Context, what: Int) = MessageUtil.sendMessage(context, what)

    /** Registers the main screen as the service's client. */
    @JvmStatic
    fun init(application: Application, what: Int) = MessageUtil.sendMessage(application, what)

    /**
     * Returns the object itself, for callers that expect an instance getter.
     */
    @JvmStatic
    fun getInstance(): NotificationHelper = this

    fun setUserId(id: String?) {
        userId = id
    }

    /**
     * Reads the context kept by ContextHolder, so that holder must already have one when this
     * runs.
     */
    @JvmStatic
    fun isNotificationEnabled(): Boolean =
        NotificationManagerCompat.from(ContextHolder.getInstance().context).areNotificationsEnabled()
}
