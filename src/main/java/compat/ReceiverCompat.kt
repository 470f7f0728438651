/*
 * Registers a broadcast receiver with the flag newer Android versions expect for receivers the app
 * uses only internally.
 */
package compat

import android.content.BroadcastReceiver
import android.content.Context
import android.content.IntentFilter
import android.os.Build

/** Registers app-internal receivers, not exported on Android 13 and later. */
object ReceiverCompat {
    @JvmStatic
    fun register(context: Context, receiver: BroadcastReceiver, filter: IntentFilter) {
        // The flag overload exists only from API 33. Older versions take the two-argument call,
        // where the receiver has no export flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED)
        } else {
            context.registerReceiver(receiver, filter)
        }
    }
}
