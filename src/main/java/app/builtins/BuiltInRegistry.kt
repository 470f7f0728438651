/*
 * Caches one KotlinType per qualified name in a ConcurrentHashMap, so repeated lookups return the
 * same instance.
 */
package app.builtins

import app.names.QualifiedName
import app.types.KotlinType
import java.util.concurrent.ConcurrentHashMap

/**
 * Hands out one shared type per built-in class name.
 */
class BuiltInRegistry {
    private val types = ConcurrentHashMap<QualifiedName, KotlinType>()

    /**
     * Under a race two types may be created, but putIfAbsent keeps the first, and every caller
     * gets that one.
     */
    fun getType(fqName: QualifiedName): KotlinType = types.getOrPut(fqName) { KotlinType(fqName) }
}
