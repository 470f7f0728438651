/*
 * When called with a loaded app list, stores the list on the ProxyAppActivity, builds an
 * AppListAdapter over it and shows that adapter in the activity's recycler view.
 */
package ui.apps

import androidx.recyclerview.widget.RecyclerView
import com.valviza.unblock.free.accelerator.top.proxyapp.ProxyAppActivity
import com.belvetec.ang.dto.AppInfo

class AppListCallback(private val activity: ProxyAppActivity) : Function1<List<AppInfo>, Unit> {
    override fun invoke(list: List<AppInfo>) {
        val appActivity = activity
        appActivity.appList = list
        val adapter = AppListAdapter(list, activity)
        appActivity.adapter = adapter
        (activity.binding!!.recyclerView as RecyclerView).setAdapter(adapter)
    }
}
