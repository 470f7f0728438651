package app.types

import app.names.QualifiedName

/** Keeps the names it answers true for. */
typealias NameFilter = (QualifiedName) -> Boolean
