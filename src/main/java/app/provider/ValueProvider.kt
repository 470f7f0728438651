package app.provider

/** Hands out a value each time it is asked. */
typealias ValueProvider = javax.inject.Provider<Any>
