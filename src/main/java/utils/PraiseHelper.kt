/*
 * Holds one shared logger named after PraiseHelper's class.
 */
package utils

import app.logging.Logger

/** The rating prompt's log. */
object PraiseHelper {
    @JvmField
    val logger = Logger(PraiseHelper::class.java.name)
}
