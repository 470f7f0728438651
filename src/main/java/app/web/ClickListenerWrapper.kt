/*
 * Kind picks the cast: 0 a Fragment, 1 and 4 a DialogFragment, any other value an Activity.
 */
package app.web

import android.app.Activity
import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment

/**
 * Close buttons: 0 closes the web page's screen, 1 and 4 dismiss their dialog,
 * 3 and 5 finish their screen.
 */
class ClickListenerWrapper(private val target: Any, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        when (kind) {
            // A detached fragment has no activity, so nothing happens.
            0 -> (target as Fragment).activity?.finish()
            1, 4 -> (target as DialogFragment).dismissAllowingStateLoss()
            else -> (target as Activity).finish()
        }
    }
}
