/*
 * A null id is sent as an empty string, so Crashlytics always receives a string.
 */
package com.valviza.unblock.free.accelerator.top.firebase.crashlytics

import com.google.firebase.crashlytics.FirebaseCrashlytics

/** Tags crash reports with the install's id. */
object CrashlyticsNative {
    @JvmStatic
    fun setUserId(id: String?) {
        FirebaseCrashlytics.getInstance().setUserId(id ?: "")
    }
}
