/*
 * A singleton holding the cookie logger and two mutable device fields, which stay null until they
 * are assigned.
 */
package app.cookie

import app.logging.Logger

/** Cookie set-up of the web pages: its logger and the device values read once. */
object CookieSetter {
    @JvmField
    val logger = Logger("CookieSetter")

    @JvmField
    var osVersion: String? = null

    @JvmField
    var model: String? = null
}
