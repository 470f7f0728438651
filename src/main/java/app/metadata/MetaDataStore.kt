/*
 * Each write creates the session folder under sessionsDir if it is missing, then replaces the
 * named file's text with the JSON. A null userId is stored as JSON null, and isInternal chooses
 * internal-keys instead of keys.
 */
package app.metadata

import org.json.JSONObject
import java.io.File

/**
 * Writes a session's user id and custom keys as JSON files under the session's folder.
 */
class MetaDataStore(private val sessionsDir: File) {
    fun writeUserData(sessionId: String, userId: String?) {
        write(sessionId, "user-data", JSONObject().put("userId", userId ?: JSONObject.NULL))
    }

    fun writeKeyData(sessionId: String, keys: Map<String, String>, isInternal: Boolean) {
        write(sessionId, if (isInternal) "internal-keys" else "keys", JSONObject(keys))
    }

    private fun write(sessionId: String, name: String, json: JSONObject) {
        val dir = File(sessionsDir, sessionId)
        dir.mkdirs()
        File(dir, name).writeText(json.toString())
    }
}
