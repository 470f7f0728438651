/*
 * Shows AppInfo entries in a RecyclerView, each row holding an icon, a name and an on/off switch.
 * onCreateViewHolder inflates the row and checks that all three child views exist before wrapping
 * them in a DialogBinding. onBindViewHolder reads those views back from the binding, fills them
 * from the entry at the row's position and attaches a TaskWaiter built from the activity and that
 * entry.
 */
package ui.apps

import android.net.Uri
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import bindings.DialogBinding
import com.valviza.unblock.free.accelerator.top.customview.CustomSwitchView
import com.valviza.unblock.free.accelerator.top.R
import com.belvetec.ang.dto.AppInfo
import listeners.TaskWaiter
import app.reflect2.ViewBinderHelper

class AppListAdapter(
    private val appList: List<AppInfo>,
    private val activity: com.valviza.unblock.free.accelerator.top.BaseFragmentActivity
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun getItemCount(): Int = appList.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(R.layout.item_proxy_app, parent, false)
        // Look up each child view; the last ID tried names the missing one
        var missingId = R.id.switch_proxy
        val switchView = ViewBinderHelper.findChildViewById(R.id.switch_proxy, view) as CustomSwitchView?
        if (switchView != null) {
            missingId = R.id.iv_icon
            val iconView = ViewBinderHelper.findChildViewById(R.id.iv_icon, view) as ImageView?
            if (iconView != null) {
                missingId = R.id.tv_app_label
                val nameView = ViewBinderHelper.findChildViewById(R.id.tv_app_label, view) as TextView?
                if (nameView != null) {
                    // The row's root view must be a RelativeLayout, or this cast throws.
                    val layout = view as RelativeLayout
                    val binding = DialogBinding(layout, switchView, iconView, nameView, 14)
                    return AppViewHolder(binding)
                }
            }
        }
        // Only the first missing child is reported. For example, if the switch is found but the
        // icon is not, the message names iv_icon.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder as AppViewHolder
        // The position stays within appList because getItemCount reports its size.
        val app = appList[position]
        // first, second and third hold the switch, icon and name views, in the order
        // onCreateViewHolder passed them to DialogBinding.
        val b = viewHolder.binding
        (b.second as android.widget.ImageView).setImageURI(Uri.parse(app.appIcon))
        (b.third as android.widget.TextView).text = app.appName
        val isSelected = app.isSelect
        val switchView = b.first as com.valviza.unblock.free.accelerator.top.customview.CustomSwitchView
        // The switch state and listener are set again on every bind. This stops a recycled row
        // from keeping the previous entry's state or handler.
        switchView.setSwitchStatus(isSelected)
        switchView.setOnSwitchChangeListener(TaskWaiter(6, activity, app))
    }
}
