package app.loader

/** kotlin-reflect's package fragment provider, under the name the class finder uses. */
typealias PackageFragmentProvider = kotlin.reflect.jvm.internal.impl.descriptors.PackageFragmentProvider
