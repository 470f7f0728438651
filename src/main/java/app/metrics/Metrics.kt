/*
 * Plain mutable holders for performance metrics. A nullable field means unset, and each has method
 * is only a null check, so assigning null clears a field. Count and duration fields are non-null,
 * default to zero and have no has method.
 */
package app.metrics

import com.google.firebase.perf.v1.NetworkRequestMetric

// The performance metrics the validators check. A field left null is unset, and has*() tells so.

class PlatformInfo {
    var name: String? = null
    var version: String? = null
    fun hasName() = name != null
    fun hasVersion() = version != null
}

/** The app a metric comes from. */
class TraceInfo {
    var appId: String? = null
    var instanceId: String? = null
    var state: Int? = null
    var platformInfo: PlatformInfo? = null
    fun hasAppId() = appId != null
    fun hasInstanceId() = instanceId != null
    fun hasState() = state != null
    fun hasPlatformInfo() = platformInfo != null
}

class StateMetadata {
    var limit: Int? = null
    fun hasLimit() = limit != null
}

/** Resource readings of one session. */
class AppState {
    var session: String? = null
    var readingCount = 0
    var sampleCount = 0
    var metadata: StateMetadata? = null
    fun hasSession() = session != null
    fun hasMetadata() = metadata != null
}

/** A timed trace with its counters, attributes and subtraces. */
class TraceRecord {
    var name: String? = null
    var duration = 0L
    var startTime: Long? = null
    /**
     * counters and attributes are LinkedHashMaps, so iteration follows insertion order, and
     * putting an existing key replaces its value in place.
     */
    val counters = LinkedHashMap<String, Long>()
    val attributes = LinkedHashMap<String, String>()
    /**
     * Subtraces are full TraceRecords, so a trace can nest to any depth.
     */
    val subtraces = ArrayList<TraceRecord>()
    fun hasStartTime() = startTime != null
    /**
     * Counts distinct counter names, not the sum of their values.
     */
    fun getCounterCount() = counters.size
}

/** One network request. */
class RequestRecord {
    var url: String? = null
    var method: NetworkRequestMetric.HttpMethod? = null
    var responseCode: Int? = null
    var requestSize: Long? = null
    var responseSize: Long? = null
    var startTime: Long? = null
    var requestDuration: Long? = null
    var responseStartDuration: Long? = null
    var responseDuration: Long? = null
    /**
     * method is the perf library's HttpMethod enum. This and the other has methods below test only
     * for null, so a zero or negative size still counts as set.
     */
    fun hasMethod() = method != null
    fun hasResponseCode() = responseCode != null
    fun hasRequestSize() = requestSize != null
    fun hasResponseSize() = responseSize != null
    fun hasStartTime() = startTime != null
    fun hasRequestDuration() = requestDuration != null
    fun hasResponseStartDuration() = responseStartDuration != null
    fun hasResponseDuration() = responseDuration != null
}
