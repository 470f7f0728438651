// Stand-in for the library store that FlagProvider's type 21 provides; nothing reads it.
package app.settings

class SettingsStore {
    companion object {
        @JvmStatic
        fun create(): SettingsStore = SettingsStore()
    }
}
