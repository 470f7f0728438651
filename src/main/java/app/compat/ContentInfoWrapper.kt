package app.compat

import app.input.InputContentSource

/**
 * Committed keyboard content handed to a view; impl answers for it (kind 12 is the form callers build).
 */
class ContentInfoWrapper(@JvmField val impl: InputContentSource, @JvmField val kind: Int)
