package app.net

/** The HTTP client timeout and list helpers, under this package's name. */
typealias TimeoutHelper = app.util.TimeoutHelper
