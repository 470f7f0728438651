/*
 * Ties a session id and its metadata store to a user id that is held atomically.
 */
package app.session

import java.util.concurrent.atomic.AtomicMarkableReference

/**
 * A session's user data: the user id waiting to be written (marked while pending) and the store
 * it goes to.
 */
class UserMetadata(@JvmField val sessionId: String, @JvmField val metaDataStore: Any) {
    /**
     * Starts null and unmarked, so nothing is pending until a value is set together with the mark.
     */
    @JvmField
    val userId: AtomicMarkableReference<String?> = AtomicMarkableReference(null, false)
}
