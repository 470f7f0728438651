package app.holder

import app.reference.ReferenceHolder

/** Wraps a [holder]; [kind] says how it is used. */
class ReferenceWrapper(@JvmField val holder: ReferenceHolder?, @JvmField val kind: Int)
