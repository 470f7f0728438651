package app.events

/**
 * Sent on the event bus when the reduced-flow state has been requested.
 */
class ReduceFlowEvent
