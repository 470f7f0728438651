package app.apibuilders

/** Builds the client of one Play services API; the mode names the API (3: client telemetry). */
class ApiClientBuilder(@JvmField val mode: Int)
