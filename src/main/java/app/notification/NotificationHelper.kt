package app.notification

import android.app.NotificationManager
import android.content.Context

/** Removes one of the app's notifications by id. */
object NotificationHelper {
    @JvmStatic
    fun cancel(context: Context, id: Int) {
        (context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager?)?.cancel(id)
    }

    /** The app's own notification channel; it creates none, so there is no id. */
    @JvmStatic
    fun getChannelId(): String? = null
}
