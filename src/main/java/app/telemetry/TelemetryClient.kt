/*
 * Builds and submits one kind of remote call that carries telemetry data, using the client base
 * class it extends for dispatch. The companion holds a shared API descriptor built from a name, a
 * client builder and a key.
 */
package app.telemetry

import android.content.Context
import app.apibuilders.ApiClientBuilder
import app.apikeys.ApiClientKey
import app.calls.ApiCall
import app.report.TelemetryFeatures
import app.tasks.TaskHandle
import com.google.android.gms.common.Feature
import com.google.android.gms.common.api.b_2
import com.google.android.gms.common.api.d_2
import com.google.android.gms.common.api.e_2
import com.google.android.gms.common.internal.TelemetryData
import com.google.android.gms.internal.measurement.H1_2

class TelemetryClient(context: Context, api: H1_2, options: b_2, settings: d_2) : e_2(context, api, options, settings) {
    fun sendTelemetry(data: TelemetryData): TaskHandle {
        val builder = ApiCall()
        builder.methodKey = 0
        builder.features = arrayOf<Feature>(TelemetryFeatures.feature)
        builder.autoResolve = false
        builder.remoteCall = data // the remote call sends this data to the telemetry service

        // A second call object is built from the builder's features, resolve flag and method key,
        // and it is handed to the inherited c together with 2.
        return c(2, ApiCall(builder, builder.features, builder.autoResolve, builder.methodKey))
    }

    companion object {
        @JvmField
        val API: H1_2 = H1_2(
            "ClientTelemetry.API",
            ApiClientBuilder(3),
            ApiClientKey(19)
        )
    }
}
