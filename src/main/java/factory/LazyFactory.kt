package factory

/** The lazy-value factory under the name the language screen imports. */
typealias LazyFactory = app.util.LazyFactory
