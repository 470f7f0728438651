/*
 * Runs when the app list arrives: stores it on the activity, builds an adapter over it and
 * installs that adapter on the bound recycler view.
 */
package app.ui.apps

import androidx.recyclerview.widget.RecyclerView
import com.valviza.unblock.free.accelerator.top.startapp.StartAppActivity
import com.belvetec.ang.dto.AppInfo

class AppListLoadedHandler(val activity: StartAppActivity) : (List<AppInfo>) -> Unit {
    override fun invoke(value: List<AppInfo>) {
        activity.appInfoList = value
        val adapter = AppListAdapter(value, activity)
        activity.appAdapter = adapter
        (activity.binding.x as RecyclerView).adapter = adapter
    }
}
