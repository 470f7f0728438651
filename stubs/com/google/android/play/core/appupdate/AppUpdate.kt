// Stand-in for Play Core in-app update: a store with no update.
@file:Suppress("ClassName")

package com.google.android.play.core.appupdate

import android.app.PendingIntent
import android.content.Context
import android.os.Handler
import android.util.Log

/** Update info: a = available version code, b = update availability (1 none, 2 available). */
open class AppUpdateInfo(@JvmField val a: Int, @JvmField val b: Int)

/** Update info with the intent that starts the update flow; d is set once the flow was started. */
class a_2(a: Int, b: Int, @JvmField val c: PendingIntent?) : AppUpdateInfo(a, b) {
    @JvmField var d = false
}

/** The update manager: a = the store service, b = the app's context. */
class d_2(@JvmField val a: Service, @JvmField val b: Context) {
    /** The store's update service; a is null when no store service is bound. */
    class Service(@JvmField var a: Connector?)

    class Connector(private val handler: Handler) {
        fun handler(): Handler = handler
    }
}

/** The Play Core logger. */
class f_2(@JvmField val tag: String) {
    fun info(format: String, vararg args: Any?) {
        if (Log.isLoggable(tag, Log.INFO)) Log.i(tag, String.format(format, *args))
    }

    companion object {
        @JvmField val e = f_2("PlayCore")
    }
}

/** The update manager factory's product for one context. */
class g(@JvmField val context: Context)
