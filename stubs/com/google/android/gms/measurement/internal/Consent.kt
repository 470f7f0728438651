// Stand-in for Google Play services measurement internals (consent states and enums, event params, payloads).
@file:Suppress("ClassName")

package com.google.android.gms.measurement.internal

import android.os.Bundle

/** Consent status. */
enum class zzjh { UNINITIALIZED, POLICY, DENIED, GRANTED }

/** Consent types. */
class zzje {
    enum class zza { AD_STORAGE, ANALYTICS_STORAGE }
}

/** Event parameters. */
class zzbe(@JvmField val c: Bundle)

/** A measurement payload. */
class zznt
