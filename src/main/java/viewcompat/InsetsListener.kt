/*
 * Aliases AndroidX's WindowInsetsCompat and declares a callback that receives a view's insets and
 * returns the insets left for further handling.
 */
package viewcompat

import android.view.View

/** Window insets as AndroidX hands them around. */
typealias WindowInsetsHolder = androidx.core.view.WindowInsetsCompat

/** Told of the window insets applied to a view; returns what is left of them. */
interface InsetsListener {
    fun onApplyInsets(view: View, insets: WindowInsetsHolder): WindowInsetsHolder
}
