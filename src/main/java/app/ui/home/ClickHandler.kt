/*
 * Routes clicks for several screens through one listener, choosing behaviour from kind and casting
 * target and data to the types that kind expects. Kind 0 opens a banner ad, 1 switches the app
 * language, 2 handles drawer menu entries, 3 selects a server and 4 forwards a message click. Any
 * other value launches another installed app. Callers must pair each kind with matching target and
 * data types, since a mismatch fails with a ClassCastException on click.
 */
package app.ui.home

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import com.alibaba.fastjson.JSONObject
import com.valviza.unblock.free.accelerator.top.AcceleratorApplication
import com.valviza.unblock.free.accelerator.top.about.AboutActivity
import com.valviza.unblock.free.accelerator.top.language.LanguageSetActivity
import com.valviza.unblock.free.accelerator.top.main.DrawerMenu
import com.valviza.unblock.free.accelerator.top.main.MainActivity
import com.valviza.unblock.free.accelerator.top.main.ServerListAdapter
import com.valviza.unblock.free.accelerator.top.repository.entities.http.AdConfigBean
import com.valviza.unblock.free.accelerator.top.repository.entities.http.ServerConfigListBean
import com.valviza.unblock.free.accelerator.top.startapp.StartAppActivity
import com.valviza.unblock.free.accelerator.top.util.Language
import com.valviza.unblock.free.accelerator.top.web.WebPageActivity
import com.valviza.unblock.free.accelerator.top.R
import com.belvetec.ang.dto.AppInfo
import app.paging.CircularIndex
import app.adclick.TaskWaiter
import app.dns.DnsUtils
import app.analytics.AnalyticsReporter
import app.language.LanguageSelector
import message.MessageClickAction
import message.MessageViewHolder
import app.user.StoreProvider
import app.report.EventReporter
import app.wrapper.TaggedDelegate
import app.protocol.ProtocolConfig
import app.ttl.SystemUtil
import app.dialog.RatingDialogFragment

class ClickHandler(val kind: Int, val target: Any?, val data: Any?) : View.OnClickListener {

    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                val handler = target as AdBannerAdapter
                val viewHolder = data as AdViewHolder
                val position = viewHolder.adapterPosition
                // adapterPosition is -1 when the holder is no longer bound, and without a listener
                // nothing can serve the click, so both cases do nothing.
                if (handler.clickListener != null && position != -1) {
                    val realPosition = CircularIndex.toRealPosition(position, handler.items.size)
                    val listener = handler.clickListener!!
                    // The listener must be a TaskWaiter whose activity is a MainActivity; the ad
                    // URL is read from its ad config, not from the adapter's items.
                    val clickAction = listener as TaskWaiter
                    val adConfig = clickAction.adConfig as AdConfigBean.Result
                    val activity = clickAction.activity as MainActivity
                    // realPosition is computed from the adapter's item count but indexes
                    // adConfig.ad, so the two lists need the same order and length.
                    val url = adConfig.ad!![realPosition]!!.url
                    val inApp = adConfig.ad!![realPosition]!!.inApp ?: false
                    val json = JSONObject()
                    json.put("url", url)
                    EventReporter.report("ad_tglive", json)
                    // A missing inApp flag counts as false, so the link opens outside the app.
                    if (inApp) {
                        val intent = Intent(activity, WebPageActivity::class.java)
                        intent.putExtra("url", url)
                        activity.startActivity(intent)
                    } else {
                        val uri = Uri.parse(url)
                        val intent = Intent("android.intent.action.VIEW", uri)
                        val webpage = uri.toString()
                        // Links containing "t.me" are pinned to the first installed messenger
                        // package when one exists; otherwise the system picks a handler.
                        if (webpage.contains("t.me")) {
                            if (DnsUtils.hasInstalledTelegram()) {
                                intent.setPackage(DnsUtils.getInstalledTelegramPackage())
                            }
                        }
                        // Checking resolveActivity first avoids an exception when no app can open
                        // the URI; in that case the click silently does nothing.
                        if (intent.resolveActivity(activity.packageManager) != null) {
                            activity.startActivity(intent)
                        }
                    }
                }
            }
            1 -> {
                val selector = target as LanguageSelector
                val language = data as Language
                // Picking the current language again is ignored, which avoids a needless restart.
                if (selector.state.language != language) {
                    selector.state.language = language
                    val val2 = language.intVal
                    val short2 = language.short
                    val activity = selector.state.context
                    AnalyticsReporter.reportClick("set", short2, null)
                    // The choice is saved as its intVal under "language". A null user store skips
                    // saving, but the locale steps below still run.
                    StoreProvider.getUserStore()?.encode("language", val2)
                    SystemUtil.setLocale2(activity.resources)
                    SystemUtil.setLocale2(AcceleratorApplication.instance.resources)
                    val intent = Intent(activity, MainActivity::class.java)
                    intent.putExtra("from", 2)
                    // CLEAR_TOP removes any activities above an existing MainActivity and delivers
                    // this intent to it, carrying "from" = 2.
                    intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                    activity.startActivity(intent)
                }
            }
            2 -> {
                val delegate = target as TaggedDelegate?
                val menu = data as DrawerMenu
                // A null delegate, or an action not listed below, makes the click do nothing.
                if (delegate != null) {
                    val activity = delegate.target as MainActivity
                    when (menu.action) {
                        "rl_menu_service" -> {
                            AnalyticsReporter.reportClick("side", "help", null)
                            activity.collapseDrawer()
                            activity.openTelegramGroup()
                        }
                        "rl_menu_about" -> {
                            AnalyticsReporter.reportClick("side", "about", null)
                            activity.collapseDrawer()
                            activity.startActivity(Intent(activity, AboutActivity::class.java))
                        }
                        "rl_menu_share" -> {
                            AnalyticsReporter.reportClick("side", "share", null)
                            activity.collapseDrawer()
                            activity.prepareShare()
                            // The shared text is the share_text string followed directly by the
                            // link, which is also set as the intent data. createChooser with a
                            // null title lets the user pick the target app.
                            val shareLink = (ProtocolConfig.instanceHolder.value as ProtocolConfig).provider.getShareLink()
                            val intent = Intent()
                            intent.action = Intent.ACTION_SEND
                            intent.putExtra(Intent.EXTRA_TEXT, SystemUtil.getStringRes(R.string.share_text) + shareLink)
                            intent.putExtra(Intent.EXTRA_TITLE, SystemUtil.getStringRes(R.string.share_text))
                            intent.setData(android.net.Uri.parse(shareLink))
                            intent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
                            intent.type = "text/*"
                            activity.startActivity(Intent.createChooser(intent, null))
                        }
                        "open_url" -> {
                            val url = menu.url
                            // The click is reported only when an EventReporter instance exists;
                            // the page opens either way.
                            if (EventReporter.instance != null) {
                                val json = JSONObject()
                                json.put("url", url)
                                EventReporter.instance!!.report("click_url_menu", json)
                            }
                            val pageUrl = menu.url
                            val intent = Intent(activity, WebPageActivity::class.java)
                            intent.putExtra("url", pageUrl)
                            activity.startActivity(intent)
                            activity.collapseDrawer()
                        }
                        "rl_menu_language" -> {
                            AnalyticsReporter.reportClick("side", "set", null)
                            activity.collapseDrawer()
                            activity.startActivity(Intent(activity, LanguageSetActivity::class.java))
                        }
                        "rl_menu_tg" -> {
                            activity.openTelegramGroup()
                            activity.collapseDrawer()
                        }
                        "rl_menu_praise" -> {
                            AnalyticsReporter.reportClick("side", "eva", null)
                            activity.collapseDrawer()
                            // Unlike the other menu entries, this opens a dialog on the current
                            // screen rather than starting a new activity.
                            val args = Bundle()
                            args.putBoolean("IS_AUTO", false)
                            val dialog = RatingDialogFragment()
                            dialog.arguments = args
                            dialog.show(activity.supportFragmentManager, "PraiseDialog")
                        }
                    }
                }
            }
            3 -> {
                val adapter = target as ServerListAdapter
                val serverBean = data as ServerConfigListBean.ServerConfigBean
                // Only the resourceID is passed, so the adapter identifies the server by that id
                // alone.
                adapter.selectServer(serverBean.resourceID)
            }
            4 -> {
                val holder = target as MessageViewHolder
                val handler = data as MessageClickAction
                val message = holder.message
                // A holder without a bound message ignores the click.
                if (message != null) {
                    handler.invoke(message)
                }
            }
            else -> {
                val activity = target as StartAppActivity
                val appInfo = data as AppInfo
                val appName = appInfo.appName
                // The app name is reported before launching, so the event is sent even if the
                // launch fails.
                AnalyticsReporter.reportClick("cont", "into", hashMapOf(Pair("name", appName)))
                val packageName = appInfo.packageName
                // Failures while starting the app are printed and swallowed, leaving the user on
                // this screen.
                try {
                    activity.startActivity(activity.packageManager.getLaunchIntentForPackage(packageName))
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }
}
