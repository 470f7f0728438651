/*
 * Lock pair: lock takes the lock and unlock gives it back.
 */
package locking

/** A lock to take and give back. */
interface LockHandle {
    fun lock()

    fun unlock()
}
