/*
 * getKeys copies the map under this object's lock and returns a new HashMap on each call; the map
 * is empty by default.
 */
package app.metadata

/**
 * Custom keys of a session; getKeys hands out a copy, so later changes don't reach a pending write.
 */
class KeysMap(private val keys: MutableMap<String, String> = HashMap()) {
    @Synchronized
    fun getKeys(): Map<String, String> = HashMap(keys)
}
