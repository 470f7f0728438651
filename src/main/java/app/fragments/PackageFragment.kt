/*
 * Loads a package's class map lazily: load runs once, on the first call of contents, and later
 * calls return that same map. PROPERTIES lists contents as a reflected property.
 */
package app.fragments

import kotlin.reflect.KProperty

/** The declarations of package [fqName] from one source; [contents] maps each class name in it to its class, loaded on first read. */
open class PackageFragment(@JvmField val fqName: String, load: () -> Map<String, Any?>) {
    private val loaded = lazy(load)

    val contents: () -> Any? = { loaded.value }

    override fun toString(): String = "package fragment $fqName"

    companion object {
        @JvmField
        val PROPERTIES: Array<KProperty<*>> = arrayOf(PackageFragment::contents)
    }
}
