/*
 * Inflates the message screen and finds its title bar and message list. A missing bar or list
 * makes inflate throw NullPointerException naming the missing id.
 */
package layouts

import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.reflect2.ViewBinderHelper
import com.valviza.unblock.free.accelerator.top.R

/** Views of the message screen: its title bar and the message list. */
class ActivityMessageBinding(val root: View, val toolbar: Toolbar, val recyclerView: RecyclerView) {

    class Toolbar(val backView: View, val titleView: View)

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ActivityMessageBinding {
            val view = inflater.inflate(R.layout.activity_message, null, false)
            // The lookup returns null rather than throwing, so this check turns a missing view
            // into a clear error.
            val bar = ViewBinderHelper.findChildViewById(R.id.title_bar, view)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.title_bar))
            // A view with this id that is not a RecyclerView fails the cast with
            // ClassCastException before the null check.
            val list = ViewBinderHelper.findChildViewById(R.id.message_list, view) as RecyclerView?
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.message_list))
            // The back and title views are looked up inside the bar only, and they are not checked
            // for null.
            val toolbar = Toolbar(bar.findViewById(R.id.img_close), bar.findViewById(R.id.title))
            return ActivityMessageBinding(view, toolbar, list)
        }
    }
}
