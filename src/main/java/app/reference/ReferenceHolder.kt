package app.reference

/** Something a [app.holder.ReferenceWrapper] refers to. */
class ReferenceHolder
