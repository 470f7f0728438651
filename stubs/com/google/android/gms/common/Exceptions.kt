// Stand-in for Google Play services availability errors and Feature (com.google.android.gms.common).
package com.google.android.gms.common

class GooglePlayServicesNotAvailableException(@JvmField val errorCode: Int) : Exception()

/**
 * Unlike the SDK's, carries no recovery Intent (getIntent).
 */
class GooglePlayServicesRepairableException(@JvmField val connectionStatusCode: Int, message: String?) : Exception(message)

/** A named, versioned API feature. */
class Feature(@JvmField val name: String, @JvmField val version: Long)
