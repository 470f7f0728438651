package common

/** One registry entry: a service module and the class it is looked up with. */
class StatTask(@JvmField val key: Class<*>, @JvmField val module: Any)
