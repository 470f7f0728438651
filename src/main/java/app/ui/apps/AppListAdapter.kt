/*
 * Shows app entries in a recycler view, one row per item with an icon and the app's name. Each
 * view holder is built by inflating the row layout and looking up three child views by id. If a
 * view is missing, it throws with the resource name of the first missing one.
 */
package app.ui.apps

import android.net.Uri
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.binding.ItemAppBinding
import app.reflect2.ViewBinderHelper
import app.ui.home.ClickHandler
import com.valviza.unblock.free.accelerator.top.BaseFragmentActivity
import com.valviza.unblock.free.accelerator.top.R
import com.belvetec.ang.dto.AppInfo

class AppListAdapter(
    val appList: List<AppInfo>,
    val activity: BaseFragmentActivity
) : RecyclerView.Adapter<AppViewHolder>() {
    override fun getItemCount(): kotlin.Int {
        return appList.size
    }

    /**
     * On reuse, the icon, the name text and the click listener are all replaced, so those values
     * from the row's previous item do not carry over.
     */
    override fun onBindViewHolder(holder: AppViewHolder, position: kotlin.Int) {
        val appInfo = appList[position]
        val baseFragmentActivity = activity
        val appBinding = holder.binding
        val icon = Uri.parse(appInfo.appIcon)
        appBinding.img.setImageURI(icon)
        appBinding.tvPackageName.text = appInfo.appName
        // The click handler receives the activity and this row's item, so a click acts on the
        // entry shown here.
        appBinding.tvName.setOnClickListener(ClickHandler(5, baseFragmentActivity, appInfo))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: kotlin.Int): AppViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        // attachToRoot is false because the recycler view attaches rows itself; the parent is
        // still passed so the row's layout params are built for it.
        val view = layoutInflater.inflate(R.layout.item_app_proxy, parent, false)
        // id of the view currently looked up, reported if it is missing
        var id = R.id.img
        val imageView = ViewBinderHelper.findChildView(R.id.img, view) as ImageView?
        if (imageView != null) {
            id = R.id.tvName
            val textView = ViewBinderHelper.findChildView(R.id.tvName, view) as TextView?
            if (textView != null) {
                id = R.id.tvPackageName
                val textView2 = ViewBinderHelper.findChildView(R.id.tvPackageName, view) as TextView?
                if (textView2 != null) {
                    // The row's root must be a RelativeLayout; any other root type throws
                    // ClassCastException here.
                    val layout = view as RelativeLayout
                    return AppViewHolder(ItemAppBinding(layout, imageView, textView, textView2))
                }
            }
        }
        val missingId = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + missingId)
    }
}
