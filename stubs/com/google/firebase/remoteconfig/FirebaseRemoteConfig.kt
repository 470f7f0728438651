// Stand-in for Firebase Remote Config: answers the defaults the app set, overlaid by values a run puts in fetched; no network.
package com.google.firebase.remoteconfig

import com.google.android.gms.tasks.Task

class FirebaseRemoteConfig {
    private val defaults = HashMap<String, Any>()
    private val active = HashMap<String, Any>()

    /** What the next fetch brings back (empty: the server has no values). */
    @JvmField val fetched = HashMap<String, Any>()

    @JvmField var settings: FirebaseRemoteConfigSettings? = null

    fun setConfigSettingsAsync(settings: FirebaseRemoteConfigSettings): Task<Void?> {
        this.settings = settings
        return Task(null, null)
    }

    fun setDefaultsAsync(values: Map<String, Any>): Task<Void?> {
        defaults.putAll(values)
        return Task(null, null)
    }

    /** Activates the fetched values; the result tells whether any were new. */
    fun fetchAndActivate(): Task<Boolean> {
        val changed = fetched.any { active[it.key] != it.value }
        active.putAll(fetched)
        return Task(changed, null)
    }

    fun getBoolean(key: String): Boolean {
        val value = active[key] ?: defaults[key] ?: return false
        // Unlike Firebase, "t" is not true here, and an active value that is not boolean-like
        // gives false rather than falling back to the default.
        return value == true || value.toString().lowercase() in setOf("true", "1", "yes", "on", "y")
    }

    companion object {
        @JvmStatic val instance by lazy { FirebaseRemoteConfig() }
    }
}

class FirebaseRemoteConfigSettings(@JvmField val minimumFetchIntervalInSeconds: Long) {
    class Builder {
        var minimumFetchIntervalInSeconds = 43200L
        fun build() = FirebaseRemoteConfigSettings(minimumFetchIntervalInSeconds)
    }
}
