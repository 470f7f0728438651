package app.container

/** What component factories are handed: the holder of the components they depend on. */
interface ComponentContainer
