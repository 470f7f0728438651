/*
 * Both functions wrap the initializer in a LazyHolder; they differ only in the declared return
 * type.
 */
package app.util

import app.lazy.LazyHolder

/**
 * Lazy values for Kotlin callers (create) and Java callers (lazy).
 */
object LazyFactory {
    @JvmStatic
    fun <T> create(initializer: () -> T): Lazy<T> = LazyHolder(initializer)

    @JvmStatic
    fun <T> lazy(initializer: () -> T): LazyHolder<T> = LazyHolder(initializer)
}
