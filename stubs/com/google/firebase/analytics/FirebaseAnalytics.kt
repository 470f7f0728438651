// Stand-in for Firebase Analytics: writes events, the user id and user properties to the log (tag FA); the app instance id is kept in the app's prefs.
package com.google.firebase.analytics

import android.content.Context
import android.os.Bundle
import android.util.Log
import com.google.android.gms.tasks.Task
import java.util.UUID

class FirebaseAnalytics private constructor(private val context: Context) {
    fun setUserId(id: String?) {
        Log.i(TAG, "setUserId: $id")
    }

    fun logEvent(name: String, params: Bundle?) {
        Log.i(TAG, "logEvent: $name $params")
    }

    fun setUserProperty(name: String, value: String?) {
        Log.i(TAG, "setUserProperty: $name=$value")
    }

    /** The id of this install, made on first use. */
    fun getAppInstanceId(): Task<String> {
        val prefs = context.getSharedPreferences("com.google.firebase.analytics", Context.MODE_PRIVATE)
        val id = prefs.getString("app_instance_id", null)
            ?: UUID.randomUUID().toString().replace("-", "").also { prefs.edit().putString("app_instance_id", it).apply() }
        return Task(id, null)
    }

    /** The real class is Java, so Kotlin callers also read the id as a property. */
    val appInstanceId: Task<String>
        @JvmName("appInstanceIdTask") get() = getAppInstanceId()

    companion object {
        const val TAG = "FA"
        private var instance: FirebaseAnalytics? = null

        @JvmStatic
        @Synchronized
        fun getInstance(context: Context): FirebaseAnalytics =
            instance ?: FirebaseAnalytics(context.applicationContext ?: context).also { instance = it }
    }
}
