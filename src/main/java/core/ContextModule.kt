/*
 * Carries a context for modules that need one. The companion lookup always returns null, so every
 * caller must handle a missing module.
 */
package core

import android.content.Context

/** A module that hands on the application context. */
class ContextModule(@JvmField val context: Context) {
    companion object {
        /** The module registered for [context]; none is registered in this app. */
        @JvmStatic
        fun lookup(context: Context): ContextModule? = null
    }
}
