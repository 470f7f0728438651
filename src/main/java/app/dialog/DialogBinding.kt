package app.dialog

/** A module holding one bound value. */
class DialogBinding(@JvmField val value: Any?)
