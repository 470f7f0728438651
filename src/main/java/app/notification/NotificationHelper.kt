/*
 * Cancels a posted notification through the system NotificationManager and reports that no channel
 * id exists. The class adds no members to Material's font-load callback.
 */
package app.notification

import android.app.NotificationManager
import android.content.Context
import com.google.android.material.resources.TextAppearanceFontCallback

/**
 * Removes one of the app's notifications by id (companion); as a class, the base of the callbacks
 * told when a text appearance's font is loaded.
 */
abstract class NotificationHelper : TextAppearanceFontCallback() {
    companion object {
        /**
         * The safe cast gives null when no manager is available, and then nothing is cancelled.
         */
        @JvmStatic
        fun cancel(context: Context, id: Int) {
            (context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager?)?.cancel(id)
        }

        /** The app's own notification channel; it creates none, so there is no id. */
        @JvmStatic
        fun getChannelId(): String? = null
    }
}
