/*
 * Exposes the lookup that finds a package fragment's classes.
 */
package app.resource

import app.lookup.ClassLookup

/** A package fragment whose classes are found through its [scope]. */
interface LazyPackageFragment {
    val scope: ClassLookup
}
