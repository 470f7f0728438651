package app.apikeys

/** Key of one Play services API client; the mode names the API (19: client telemetry). */
class ApiClientKey(@JvmField val mode: Int)
