// Stand-in for the Mobile Ads query info that DispatchWrapper.zza asks its loader for: no ads module is installed here, so the query gives no signals.
package app.core

import com.google.android.gms.internal.ads.zzfvs

/** A query for the signals of an ad of [format]. */
class AdQueryInfo(@JvmField val format: String) {
    fun zzc(): zzfvs = zzfvs()
}
