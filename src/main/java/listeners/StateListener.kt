package listeners

/** Told when a shared state changes; kept in registration order. */
interface StateListener
