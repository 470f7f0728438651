package app.settings

/** Config values as fetched at one time. */
class ConfigSnapshot(@JvmField val values: Map<String, Any?>, @JvmField val fetchTimeMillis: Long)
