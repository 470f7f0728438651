/*
 * Handles click events on the main screen with one listener class. Each instance is bound to an
 * action by the clickType given at construction. onClick branches on that value to open dialogs,
 * the drawer and other activities. It also signs the VIP user out, or shows limit-speed and
 * message pages. Most branches report an analytics event first, and state is read from
 * ServerSelector, ApiRequests LiveData and StoreProvider stores.
 */
package com.valviza.unblock.free.accelerator.top.main

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.core.view.GravityCompat
import app.analytics.AnalyticsReporter
import com.alibaba.fastjson.JSONObject
import com.valviza.unblock.free.accelerator.top.message.MessageActivity
import com.valviza.unblock.free.accelerator.top.startapp.StartAppActivity
import com.valviza.unblock.free.accelerator.top.vip.VipLoginActivity
import com.valviza.unblock.free.accelerator.top.web.WebPageActivity
import com.belvetec.ang.dto.VipAccount
import app.dns.DnsUtils
import app.connect.ServerSelector
import app.user.StoreProvider
import app.report.EventReporter as EventTracker

class MainClickListener(val activity: MainActivity, val clickType: Int) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        when (clickType) {
            0 -> {
                // A VPN state of 0 reports the click as "home"; any other value, including null,
                // reports it as "cont".
                val state = ServerSelector.getVpnState().value as Int?
                val serverState = if (state != null && state == 0) {
                    "home"
                } else {
                    "cont"
                }
                AnalyticsReporter.reportClick(serverState, "line", null)
                val desArgs = Bundle()
                val mModelSwitchDialog = ServerSelectFragment2()
                mModelSwitchDialog.arguments = desArgs
                // The fragment's class name is used as the tag under which the dialog is added to
                // the fragment manager.
                mModelSwitchDialog.show(
                    activity.supportFragmentManager,
                    ServerSelectFragment2::class.java.getName()
                )
            }

            1 -> {
                AnalyticsReporter.reportClick("home", "mode", null)
                val mModelSwitchDialog = ServerSelectFragment()
                mModelSwitchDialog.show(
                    activity.supportFragmentManager,
                    "mModelSwitchDialog"
                )
            }

            2 -> {
                AnalyticsReporter.reportClick("cont", "launch", null)
                activity.getMainViewModel()
                activity.startActivity(Intent(activity, StartAppActivity::class.java))
            }

            3 -> this.activity.handleConnectAction()

            4 -> {
                AnalyticsReporter.reportClick("home", "sidebar", null)
                val drawerLayout = activity.mBinding.drawerLayout
                drawerLayout.openDrawer(GravityCompat.START)
            }

            5 -> {
                val i = Intent(this.activity, VipLoginActivity::class.java)
                val vipAccount: VipAccount? = activity.vipAccount
                if (vipAccount != null) {
                    // The account is attached only when one exists, so the login screen must cope
                    // with a missing "vip_data" extra.
                    i.putExtra("vip_data", vipAccount)
                }
                // The result comes back to MainActivity under request code 10001.
                activity.startActivityForResult(
                    i,
                    10001
                )
                if (EventTracker.instance != null) {
                    EventTracker.instance!!.report("drawer-sign-in-click", JSONObject())
                }
            }

            // Signing out removes the VIP token and user ID from the settings store, hides the ad
            // views and re-runs the startup request batch. Both lookups read the same settings
            // store.
            6 -> {
                val mmkvForUser = StoreProvider.getSettingsStore()
                if (mmkvForUser != null) {
                    mmkvForUser.remove("VIP_TOKEN")
                }
                val mmkvForVip = StoreProvider.getSettingsStore()
                if (mmkvForVip != null) {
                    mmkvForVip.remove("VIP_USER_ID")
                }
                activity.hideAdViews()
                if (EventTracker.instance != null) {
                    EventTracker.instance!!.report("drawer-sign-out-click", JSONObject())
                }
                ApiRequests.requestInitialConfigs()
                DnsUtils.requestPermission(activity)
            }

            // Click types 7 and 8 do the same thing.
            7, 8 -> this.activity.openWebLink()

            9 -> this.activity.openTelegramGroup()

            10 -> {
                // This reads the latest limit-speed entry without observing it. Nothing happens if
                // no entry has arrived yet or it has no skipUrl.
                val data = ApiRequests.limitSpeedLiveData.value.value
                if (data != null) {
                    val url = data.skipUrl
                    if (url != null) {
                        EventTracker.report("click_limit_speed", JSONObject().apply {
                            put("url", url)
                        })
                        val intent = Intent(this.activity, WebPageActivity::class.java)
                        intent.putExtra("url", url)
                        this.activity.startActivity(intent)
                    }
                }
            }

            else -> {
                EventTracker.report("message_click", JSONObject())
                ApiRequests.getNewMessageLiveData().value = false
                val mmkv = StoreProvider.getSessionStore()
                if (mmkv != null) {
                    mmkv.encode("isNewMessage", false)
                }
                this.activity.startActivity(Intent(this.activity, MessageActivity::class.java))
            }
        }
    }
}
