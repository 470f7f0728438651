package http

/** An HTTP status code with the response body read as text. */
class HttpResult(@JvmField val code: Int, @JvmField val body: String?)
