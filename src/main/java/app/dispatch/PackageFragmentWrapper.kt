/*
 * Nested contracts: a fragment exposes a context, the context a resolver, and the resolver maps a
 * name and a Java class to a descriptor or null.
 */
package app.dispatch

import app.descriptor.ClassDescriptor
import app.naming.Name
import app.reflect.ReflectJavaClass

/** A Java package fragment: its [context] resolves the classes of the package. */
interface PackageFragmentWrapper {
    val context: Context

    interface Context {
        val resolver: Resolver
    }

    fun interface Resolver {
        fun resolveClass(name: Name, javaClass: ReflectJavaClass): ClassDescriptor?
    }
}
