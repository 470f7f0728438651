/*
 * Holds the Remote Config fetch side. ConfigFetcher bundles the FirebaseRemoteConfig with a
 * snapshot store and the settings that name the stored key, and its companion starts
 * fetch-and-activate. ConfigStorage hands back a stored snapshot as a task that is already
 * finished, and ConfigUpdate only carries the fetcher it works through.
 */
package app.config

import app.settings.ConfigSnapshot
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import java.util.concurrent.Executor

/** Remote Config's fetch side: fetched values are kept in [storage] under the key [settings] names; activating puts them in force in [config]. */
class ConfigFetcher(@JvmField val config: FirebaseRemoteConfig, @JvmField val storage: ConfigStorage, @JvmField val settings: ConfigSettings) {
    /**
     * The cast only widens the Task<Boolean> from fetchAndActivate to Task<Any?>, so it can be
     * handled as an untyped task.
     */
    companion object {
        /** Activates what was fetched; the task's result tells whether any value changed. */
        @JvmStatic
        @Suppress("UNCHECKED_CAST")
        fun activationTask(fetcher: ConfigFetcher): Task<Any?> = fetcher.config.fetchAndActivate() as Task<Any?>
    }
}

/** Config snapshots by key. */
class ConfigStorage {
    /**
     * load reads this map under a lock on the map object itself.
     */
    @JvmField
    val snapshots = HashMap<String, ConfigSnapshot>()

    /** The snapshot kept under [key] (null if none), as a finished task. */
    fun load(key: String, executor: Executor?): Task<Any?> = Tasks.forResult(synchronized(snapshots) { snapshots[key] })
}

/** The fetch settings: [key] names the stored snapshot. */
class ConfigSettings(@JvmField val key: String)

/** A real-time config update: it activates and reloads through [fetcher]. */
class ConfigUpdate(@JvmField val fetcher: ConfigFetcher)
