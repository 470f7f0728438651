/*
 * A lookup from ClassId to kotlin-reflect's ClassData, returning null for an id it cannot resolve.
 */
package app.lookup

import app.naming.ClassId

/** Finds the data of a class by its id; null when it has none. */
interface ClassLookup {
    fun findClass(classId: ClassId): ResolvedClass?
}

/** kotlin-reflect's class data: what a lookup finds. */
typealias ResolvedClass = kotlin.reflect.jvm.internal.impl.serialization.deserialization.ClassData
