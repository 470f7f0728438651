package app.extension

import app.finder.ExtensionProvider

/** The array-argument visitor a [target] visitor hands out; [kind] says which. */
class ExtensionImpl(@JvmField val target: Any?, @JvmField val kind: Int) : ExtensionProvider
