/*
 * Handles a per-app row's switch by marking the app and rewriting the saved per-app list. The list
 * is read, every entry with the same package name is removed, the app is added back only when the
 * switch is on, and the list is saved again. Removing first keeps at most one entry per app:
 * turning a switch on twice still leaves a single entry, and turning it off leaves none.
 */
package listeners

import app.dns.AppSettings
import com.belvetec.ang.dto.AppInfo
import com.belvetec.ang.dto.AppInfoBean
import com.valviza.unblock.free.accelerator.top.customview.CustomSwitchView

/** Switch of a per-app proxy row (kind 6): picks or drops the app in the saved per-app list. */
class TaskWaiter(private val kind: Int, private val owner: Any?, private val app: AppInfo) :
    CustomSwitchView.OnSwitchChangeListener {
    override fun onSwitchChange(view: CustomSwitchView, isOn: Boolean) {
        app.isSelect = isOn
        val list = AppSettings.getPerAppProxyList()
        list.removeAll { it.packageName == app.packageName }
        if (isOn) list.add(AppInfoBean(app.packageName))
        AppSettings.setPerAppProxyList(list)
    }
}
