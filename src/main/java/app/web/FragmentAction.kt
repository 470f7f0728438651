/*
 * Kind 0 shows the close button if the binding and button exist; every other kind builds a fresh
 * FallbackUrlState from the fragment's params URL.
 */
package app.web

import android.view.View
import android.widget.ImageView

/** Deferred actions of the web page: 0 shows the close button, 1 builds the domain fallback state. */
class FragmentAction(private val fragment: WebPageFragment, private val kind: Int) : () -> Any? {
    override fun invoke(): Any? = when (kind) {
        0 -> (fragment.binding?.closeButton as ImageView?)?.visibility = View.VISIBLE
        else -> FallbackUrlState(fragment.params.url)
    }
}
