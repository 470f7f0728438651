package kotlin.jvm.internal;

import com.google.android.gms.common.internal.TelemetryData;

/** The remote call of a telemetry report: the data it sends to the telemetry service. */
public final class l_2 {
    public final TelemetryData data;

    public l_2(TelemetryData data) {
        this.data = data;
    }
}
