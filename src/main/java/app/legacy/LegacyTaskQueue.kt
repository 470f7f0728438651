package app.legacy

/** The queue a kind-1 TaggedDelegate keeps before API 24; [mode] is what it was built with. */
class LegacyTaskQueue(@JvmField val mode: Int)
