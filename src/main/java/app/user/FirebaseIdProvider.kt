/*
 * Reads string values from the user store, giving an empty string when the store is absent, and
 * derives a default language from the system locale.
 */
package app.user

import com.valviza.unblock.free.accelerator.top.util.Language
import java.util.Locale

/** Values kept in the user store: the Firebase install id, the current log folder, and the default language. */
object FirebaseIdProvider {
    /** The stored Firebase install id; empty until AnalyticsReporter.saveInstallId writes one. */
    @JvmStatic
    fun getFirebaseInstallId(): String = StoreProvider.getUserStore()?.decodeString("firebase_install_id", "") ?: ""

    /**
     * Same value as getFirebaseInstallId, under another name.
     */
    @JvmStatic
    fun getInstallId(): String = getFirebaseInstallId()

    /** The folder name LoggerSpecter.setFolder chose at the main process's start. */
    @JvmStatic
    fun getLogDirName(): String = StoreProvider.getUserStore()?.decodeString("logger_dir_current", "") ?: ""

    /** The app language matching the system locale (its country picks among languages sharing a code), else English. */
    @JvmStatic
    fun getDefaultLanguage(): Int {
        val locale = Locale.getDefault()
        // Matches on the language code first: pt_BR takes the pt entry with country BR if present,
        // else the first pt entry in declaration order, else EN.
        val matches = Language.values().filter { it.short == locale.language }
        return (matches.firstOrNull { it.country == locale.country } ?: matches.firstOrNull() ?: Language.EN).intVal
    }
}
