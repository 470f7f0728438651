/*
 * Serves two roles, chosen by type. Type 0 receives AppUpdateInfo values from SharedHelper's
 * observed LiveData and ignores null. When b equals 2 it shows a and the update entry; any other b
 * shows the latest-app text and hides the entry. Other types receive an Int status, report an
 * upload event, and post a StatusUpdateRunnable to the activity's handler.
 */
package com.valviza.unblock.free.accelerator.top.about

import android.view.View
import app.analytics.AnalyticsReporter
import app.util.DataHolder
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.valviza.unblock.free.accelerator.top.R
import kotlin.jvm.internal.Lambda
import tasks.StatusUpdateRunnable
import app.ttl.SystemUtil

class AboutUpdateCallback(private val activity: AboutActivity, private val type: Int) :
    Lambda<Unit>(1), (Any?) -> Unit {
    override fun invoke(it: Any?) {
        when (type) {
            0 -> {
                @Suppress("NAME_SHADOWING") val it = it as AppUpdateInfo?
                if (it != null) {
                    if (it.b == 2) {
                        activity.binding.aboutVersion.text = it.a.toString()
                        // the update entry stays hidden for channel "2001"
                        activity.binding.versionUpdate.visibility =
                            if (DataHolder.getInstance().readChannelFromAssets() == "2001") View.GONE else View.VISIBLE
                    } else {
                        activity.binding.aboutVersion.text = SystemUtil.getStringRes(R.string.latest_app)
                        activity.binding.versionUpdate.visibility = View.GONE
                    }
                }
            }
            else -> {
                // The cast throws if anything other than an Int arrives; setStateWithCallback
                // passes its Int, for example 2 from the upload click.
                val status = it as Int
                AnalyticsReporter.reportClick("about", "upload", null)
                // The handler was created on the activity's main thread, so calls arriving from
                // the IO coroutine still update the UI on that thread, and onDestroy drops any
                // that are pending.
                activity.handler.post(StatusUpdateRunnable(status, 1, activity))
            }
        }
    }
}
