/*
 * Exposes the two LogTargets constants as static fields, so Java callers read them without a
 * companion.
 */
package logs

import logtarget.LogTargets

/** The two log targets as the application names them: primary takes debug lines, secondary the rest. */
object LogDelegates {
    @JvmField
    val primary = LogTargets.DEBUG_TAG

    @JvmField
    val secondary = LogTargets.RELEASE_TAG
}
