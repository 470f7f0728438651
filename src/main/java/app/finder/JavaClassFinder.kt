package app.finder

import app.callback.CallbackData
import app.naming.ClassId
import app.naming.Name

/** Visits the arguments of an annotation: plain values, class literals, enum entries, nested annotations, arrays. */
interface JavaClassFinder {
    fun onMessage(from: Name, to: Any?)

    fun onCallback(context: Name, data: CallbackData)

    fun onResolve(classId: Name, lateArticleItemHolder: ClassId, event: Name)

    fun findPackage(classId: ClassId, script: Name): JavaClassFinder?

    fun findExtension(name: Name): ExtensionProvider?
}

/** Visits the elements of an array argument. */
interface ExtensionProvider
