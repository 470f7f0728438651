/*
 * Gives short names to kotlin-reflect's internal descriptor types and wraps one lookup, so callers
 * need not import the internal packages.
 */
package app.descriptor

import kotlin.reflect.jvm.internal.impl.descriptors.PackageFragmentDescriptor
import kotlin.reflect.jvm.internal.impl.name.FqName

/** kotlin-reflect's descriptors, under the names the class finder uses. */
typealias ClassDescriptor = kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor
typealias ModuleDescriptor = kotlin.reflect.jvm.internal.impl.descriptors.ModuleDescriptor

/**
 * Only forwards the call: getPackageFragments asks the module for the package's view and returns
 * that view's fragments.
 */
object DescriptorUtils {
    /** The fragments [module] holds for the package [packageName]. */
    @JvmStatic
    fun getPackageFragments(module: ModuleDescriptor, packageName: FqName): List<PackageFragmentDescriptor> =
        module.getPackage(packageName).fragments
}
