package app.annotations

/** The annotations of a declaration: the group type of app.descriptors under this package's name. */
typealias Annotations = app.descriptors.AnnotationGroup
