// Stand-in for Google Play services TelemetryData (a telemetry record).
package com.google.android.gms.common.internal;

public class TelemetryData {
}
