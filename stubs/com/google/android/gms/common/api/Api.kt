// Stand-in for Google Play services API client classes (ApiException, GoogleApi as e_2, its option/setting types b_2/d_2).
@file:Suppress("ClassName")

package com.google.android.gms.common.api

import android.content.Context
import com.google.android.gms.internal.measurement.H1_2
import com.google.android.gms.tasks.Tasks

class ApiException(@JvmField val statusCode: Int, message: String?) : Exception("$statusCode: $message")

/** API options. */
open class b_2

/** API settings. */
open class d_2

/** A client of one Play services API; with no Play services here, a call is never sent and c() answers a task failed with ApiException 17 (API unavailable). */
open class e_2(@JvmField val context: Context, @JvmField val api: H1_2, @JvmField val options: b_2, @JvmField val settings: d_2) {
    @Suppress("UNCHECKED_CAST")
    fun <T> c(method: Int, call: Any?): T = Tasks.forException<Any?>(ApiException(17, "API unavailable")) as T
}
