/*
 * One listener class serves every about-screen button, and the type passed at construction selects
 * the branch. Type 0 closes the screen. Types 1 and 2 report a click and open WebPageActivity when
 * the network is available. Type 3 hands off to the activity's updateManager, and any other type
 * uploads logs. In the upload path, the view model's state must be 1; setStateWithCallback then
 * moves it to 2 and invokes AboutUpdateCallback type 1 at once. LogUploadTask then runs on the IO
 * dispatcher with that same view model and callback.
 */
package com.valviza.unblock.free.accelerator.top.about

import android.content.Intent
import android.view.View
import app.analytics.AnalyticsReporter
import com.valviza.unblock.free.accelerator.top.web.WebPageActivity
import app.reflect2.ViewBinderHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import app.ttl.NetworkUtil

class AboutClickListener(
    private val activity: AboutActivity,
    private val type: Int
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (type) {
            0 -> { activity.finish() }
            1 -> {
                // 服务条款
                AnalyticsReporter.reportClick("about", "fwxy", null)

                // With no network the click only records the analytics event and opens nothing.
                if (NetworkUtil.isNetworkAvailable(true)) {
                    val url = "https://www.app-site.example/aboutme/terms_of_service.html"
                    // The raw URL goes through formatUrl, and only the result is sent under the
                    // "url" extra.
                    val purl = ViewBinderHelper.formatUrl(url)
                    val intent = Intent(activity, WebPageActivity::class.java)
                    intent.putExtra("url", purl)
                    activity.startActivity(intent)
                }
            }
            2 -> {
                // 隐私协议
                AnalyticsReporter.reportClick("about", "ystk", null)

                if (NetworkUtil.isNetworkAvailable(true)) {
                    val url = "https://www.app-site.example/aboutme/protocol_privacy.html"
                    val purl = ViewBinderHelper.formatUrl(url)
                    val intent = Intent(activity, WebPageActivity::class.java)
                    intent.putExtra("url", purl)
                    activity.startActivity(intent)
                }
            }
            3 -> {
                // 版本检测
                AnalyticsReporter.reportClick("about", "update", null)
                // Unlike the web branches, this one does not check the network first.
                activity.updateManager.startUpdate(activity)
            }
            else -> {
                val viewModel = activity.viewModel
                val callback = AboutUpdateCallback(activity, 1)
                // a request is only started from status 1
                if (viewModel.state == 1) {
                    if (NetworkUtil.isNetworkAvailable(true)) {
                        // Moving state to 2 before the launch makes later clicks fail the state ==
                        // 1 check, so no second upload starts until something sets the state back
                        // to 1. The callback runs synchronously here with the value 2.
                        viewModel.setStateWithCallback(2, callback)
                        // Runs off the main thread; any UI work from the callback reaches the
                        // screen through activity.handler.post.
                        GlobalScope.launch(Dispatchers.IO) { LogUploadTask(viewModel, callback).run() }
                    }
                }
            }
        }
    }

}
