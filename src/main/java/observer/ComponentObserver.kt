package observer

/** Watches a component owner's lifecycle. */
interface ComponentObserver
