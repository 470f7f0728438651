/*
 * Declares the CLIENT_TELEMETRY feature, at version 1, as a shared constant.
 */
package app.report

import com.google.android.gms.common.Feature

/** The Play services feature that client telemetry calls require. */
object TelemetryFeatures {
    @JvmField
    val feature = Feature("CLIENT_TELEMETRY", 1L)
}
