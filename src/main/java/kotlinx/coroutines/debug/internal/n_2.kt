package kotlinx.coroutines.debug.internal

/**
 * A value whose slot is being moved; a is the value itself.
 */
class n_2<T>(@JvmField val a: T)
