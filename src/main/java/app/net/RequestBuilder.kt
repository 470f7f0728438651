package app.net

/** The OkHttp request builder (kind 6), under this package's name. */
typealias RequestBuilder = http.RequestBuilder
