package app.substitution

/** The type substitution that CapturedTypeSubstitution (app.types) extends, under this package's name. */
typealias TypeSubstitution = kotlin.reflect.jvm.internal.impl.types.TypeSubstitution
