/*
 * Handles the traffic dialog's two actions: ACTION_GET_MORE_TRAFFIC opens the package list URL
 * from TrafficDayHelper, and any other action reports a cancel event carrying the owner's isUseUp
 * flag. Both paths dismiss the owning TrafficDialogFragment afterward.
 */
package app.dialog

import android.content.Intent
import android.net.Uri
import android.view.View
import com.alibaba.fastjson.JSONObject
import app.analytics.AnalyticsReporter
import app.dns.DnsUtils
import app.report.EventReporter
import app.traffic.TrafficDayHelper
import com.valviza.unblock.free.accelerator.top.web.WebPageActivity
import com.belvetec.ang.dto.ReduceFlowEntry

class TrafficDialogClickListener(
    val owner: TrafficDialogFragment,
    val action: Int
) : View.OnClickListener {

    companion object {
        const val ACTION_GET_MORE_TRAFFIC = 0
        const val ACTION_CANCEL = 1
    }

    override fun onClick(v: View) {
        when (action) {
            ACTION_GET_MORE_TRAFFIC -> {
                // Both cases open the same package list page.
                val url: String = if (TrafficDayHelper.isDayFlowExhausted()) {
                    TrafficDayHelper.getPackageListUrl()
                } else {
                    TrafficDayHelper.getPackageListUrl()
                }
                AnalyticsReporter.reportTrafficMore("dialog", url, TrafficDayHelper.isDayFlowExhausted())
                val uri = Uri.parse(url)
                val dayEntry: ReduceFlowEntry? = TrafficDayHelper.getDayEntry()
                // The in-app web page is used only when a day entry exists and its inAppStartWeb
                // equals 1; otherwise a generic view intent is sent.
                if (dayEntry != null && dayEntry.inAppStartWeb == 1) {
                    WebPageActivity.start(owner.activity, uri.toString())
                } else {
                    val it = Intent(Intent.ACTION_VIEW, uri)
                    val beforeUrl = uri.toString()
                    // For t.me links the intent is pinned to the package DnsUtils reports as
                    // installed; without one it stays unpinned so any handler can open it.
                    if (beforeUrl.contains("t.me")) {
                        if (DnsUtils.hasInstalledTelegram()) {
                            it.setPackage(DnsUtils.getInstalledTelegramPackage())
                        }
                    }
                    owner.startActivity(it)
                }
                owner.dismiss()
            }
            else -> {
                val params = JSONObject()
                params.put("is_use_up", owner.isUseUp)
                EventReporter.report("traffic_dialog_cancel", params)
                owner.dismiss()
            }
        }
    }

}
