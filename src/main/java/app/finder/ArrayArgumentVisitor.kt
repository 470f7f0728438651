package app.finder

/** The array-argument visitor a [target] visitor hands out; [kind] says which. */
class ArrayArgumentVisitor(@JvmField val target: Any?, @JvmField val kind: Int) : AnnotationArrayArgumentVisitor
