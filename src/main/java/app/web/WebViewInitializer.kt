/*
 * Holds one Logger named after this object's class, as a static field.
 */
package app.web

import app.logging.Logger

/** Logger of the web view set-up. */
object WebViewInitializer {
    @JvmField
    val logger = Logger(WebViewInitializer::class.java.name)
}
