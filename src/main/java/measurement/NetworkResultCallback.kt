/*
 * Types shared by the measurement code: callback and service interfaces for an upload's outcome,
 * where the url, error, body and headers may each be null, a holder for one value, and the consent
 * source enum.
 */
package measurement

import java.io.IOException

/** Told how a measurement upload went: its status, error, body and headers. */
interface NetworkResultCallback {
    fun onNetworkResult(url: String?, status: Int, error: IOException?, body: ByteArray?, headers: Map<*, *>?)
}

/** The measurement service that handles upload results. */
interface MeasurementService {
    fun handleNetworkResult(url: String?, status: Int, error: IOException?, body: ByteArray?, headers: Map<*, *>?)
}

/** A measurement value. */
class MeasurementValue(@JvmField val value: Any)

/** Where a consent setting came from, written as its one-character [code]. */
enum class ConsentSource(@JvmField val code: Char) {
    /**
     * Codes run '0' to '4' in declaration order, so each constant's ordinal equals its code digit.
     */
    UNSET('0'),
    MANIFEST('1'),
    INITIALIZATION('2'),
    API('3'),
    TCF('4'),
}
