// Stand-in for Guava's type-resolver internals under their shrunk names: the type table (f_2), the type-variable key (g), the resolver (j_2), the native-equality flag (I_2) and artificial type variables (N_2).
@file:Suppress("ClassName")

package com.google.common.reflect

import java.lang.reflect.GenericDeclaration
import java.lang.reflect.Type
import java.lang.reflect.TypeVariable

/** The mappings types are resolved with. */
class f_2(@JvmField val resolver: TypeResolver = TypeResolver())

/** A type variable as a map key. */
data class g(val variable: TypeVariable<*>)

/** Resolves types through a table. */
class j_2(private val table: f_2) {
    fun b(type: Type): Type = table.resolver.resolveType(type)

    fun c(types: Array<Type>): Array<Type> = Array(types.size) { b(types[it]) }
}

/** Whether a type variable of the platform equals only other platform type variables. */
class I_2<X> {
    companion object {
        @JvmField
        val a: Boolean = I_2::class.java.typeParameters[0] != N_2.e(I_2::class.java, "X", arrayOf())
    }
}

object N_2 {
    /** A type variable [name] of [declaration] with the given [bounds], made outside the platform. */
    @JvmStatic
    fun <D : GenericDeclaration> e(declaration: D, name: String, bounds: Array<Type>): TypeVariable<D> =
        object : TypeVariable<D> {
            override fun getBounds(): Array<Type> = bounds.clone()
            override fun getGenericDeclaration(): D = declaration
            override fun getName(): String = name
            override fun getAnnotatedBounds(): Array<java.lang.reflect.AnnotatedType> = arrayOf()
            override fun <T : Annotation> getAnnotation(annotationClass: Class<T>): T? = null
            override fun getAnnotations(): Array<Annotation> = arrayOf()
            override fun getDeclaredAnnotations(): Array<Annotation> = arrayOf()
            override fun toString(): String = name
        }
}
