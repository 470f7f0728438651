/*
 * A visitor contract with one callback for each shape of argument. Nested annotations and arrays
 * each return a further visitor, and either may return null.
 */
package app.finder

import app.naming.ClassId
import app.naming.Name
import kotlin.reflect.jvm.internal.impl.resolve.constants.ClassLiteralValue

/** Visits the arguments of an annotation: plain values, class literals, enum entries, nested annotations, arrays. */
interface AnnotationArgumentVisitor {
    fun visit(name: Name, value: Any?)

    fun visitClassLiteral(name: Name, value: ClassLiteralValue)

    fun visitEnum(name: Name, enumClassId: ClassId, enumEntryName: Name)

    fun visitAnnotation(classId: ClassId, name: Name): AnnotationArgumentVisitor?

    fun visitArray(name: Name): AnnotationArrayArgumentVisitor?
}

/** Visits the elements of an array argument. */
interface AnnotationArrayArgumentVisitor
