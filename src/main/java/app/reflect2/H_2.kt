package app.reflect2

import android.view.View

/** The view-binding lookup under its short name; ViewBinderHelper does the work. */
object H_2 {
    @JvmStatic
    fun h(id: Int, rootView: View): View? = ViewBinderHelper.findChildViewById(id, rootView)
}
