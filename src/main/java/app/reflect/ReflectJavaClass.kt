/*
 * Derives a dotted, fully qualified name from a Java class.
 */
package app.reflect

import app.names.QualifiedName

/**
 * A Java class as the class finder sees it; nested classes are named through their outer ones.
 */
class ReflectJavaClass(@JvmField val clazz: Class<*>?) {
    /**
     * Outer$Inner becomes Outer.Inner; clazz must not be null, or !! throws.
     */
    fun fqName(): QualifiedName = QualifiedName(clazz!!.name.replace('$', '.'))
}
