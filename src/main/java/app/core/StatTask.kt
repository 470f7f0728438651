package app.core

/**
 * A plain holder picked by [type].
 */
class StatTask(@JvmField val type: Int)
