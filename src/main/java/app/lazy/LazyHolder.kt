package app.lazy

/**
 * A value made by [initializer] on the first getValue() and kept from then on.
 */
class LazyHolder<T>(initializer: () -> T) : Lazy<T> by lazy(initializer)
