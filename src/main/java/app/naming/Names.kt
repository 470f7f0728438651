/*
 * Gives kotlin-reflect's Name and ClassId types shorter local names.
 */
package app.naming

/** kotlin-reflect's declaration names, under the names the class finder uses. */
typealias Name = kotlin.reflect.jvm.internal.impl.name.Name
typealias ClassId = kotlin.reflect.jvm.internal.impl.name.ClassId
