/*
 * Searches a root view's children for an id, under two names, and also offers a URL formatter that
 * returns its input unchanged.
 */
package app.reflect2

import android.view.View
import android.view.ViewGroup

/** View-binding lookups: finds a view by id among the children of a bound root. */
object ViewBinderHelper {

    /** Looks through each direct child of [rootView] (and its subtree) for [id]; null when absent. */
    @JvmStatic
    fun findChildViewById(id: Int, rootView: View): View? {
        // A plain View has no children, so the result is null; the root's own id is never
        // compared.
        if (rootView !is ViewGroup) return null
        for (i in 0 until rootView.childCount) {
            // Children are tried in order, and the first match wins.
            val found = rootView.getChildAt(i).findViewById<View>(id)
            if (found != null) return found
        }
        return null
    }

    /**
     * The same lookup under another name.
     */
    @JvmStatic
    fun findChildView(id: Int, rootView: View): View? = findChildViewById(id, rootView)

    /** The terms pages are opened as given. */
    @JvmStatic
    fun formatUrl(url: String): String = url
}
