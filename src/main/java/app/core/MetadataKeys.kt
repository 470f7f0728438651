/*
 * Both holders are atomic, so the key map, its mark and the queued write can be read and swapped
 * from several threads without a lock. They start with the mark false and no write queued.
 */
package app.core

import app.session.UserMetadata
import java.util.concurrent.atomic.AtomicMarkableReference
import java.util.concurrent.atomic.AtomicReference

/**
 * A session's custom keys: [keys] holds the key map, marked while a write is pending, and
 * [pendingWrite] the queued write.
 */
class MetadataKeys(@JvmField val metadata: UserMetadata, keyMap: Any, @JvmField val isInternal: Boolean) {
    @JvmField
    val keys: AtomicMarkableReference<Any> = AtomicMarkableReference(keyMap, false)

    @JvmField
    val pendingWrite: AtomicReference<Any?> = AtomicReference(null)
}
