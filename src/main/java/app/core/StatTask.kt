package app.core

/** The store handler of a channel with no store app of its own: the app's page opens in a browser. */
class StatTask(val kind: Int)
