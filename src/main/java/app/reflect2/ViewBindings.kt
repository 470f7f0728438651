/*
 * A single static entry point for the child-view lookup; its results match ViewBinderHelper's
 * exactly.
 */
package app.reflect2

import android.view.View

/** The view-binding lookup under the library's name; ViewBinderHelper does the work. */
object ViewBindings {
    @JvmStatic
    fun findChildViewById(id: Int, rootView: View): View? = ViewBinderHelper.findChildViewById(id, rootView)
}
