/*
 * Handles the rating dialog's two buttons, chosen by the type given at construction: PRAISE acts
 * on the current star value of the owner's rating bar, and NEXT closes the dialog. The listener
 * reads the owner's binding, arguments and activity, so it must only fire after
 * RatingDialogFragment has built its binding. Both paths report the click through
 * AnalyticsReporter and write flags or counters through StoreProvider.getUserStore().
 */
package app.dialog

import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.RatingBar
import android.widget.Toast
import api.client.ApiConfig
import app.analytics.AnalyticsReporter
import app.ttl.SystemUtil
import app.user.StoreProvider
import com.valviza.unblock.free.accelerator.top.AcceleratorApplication
import com.valviza.unblock.free.accelerator.top.R
import com.valviza.unblock.free.accelerator.top.main.ApiRequests

class RatingDialogClickListener(
    val owner: RatingDialogFragment,
    val type: Int
) : View.OnClickListener {

    companion object {
        const val PRAISE = 0
        const val NEXT = 1
    }

    override fun onClick(v: View) {
        when (type) {
            PRAISE -> {
                owner.binding!!.run {
                    // The rating is matched as an exact float: 5.0 is the top case, 0.0 means
                    // nothing was picked, and any other value, e.g. 3.5, falls to the else branch.
                    when ((contentView as RatingBar).rating) {
                        5.0F -> {
                            StoreProvider.getUserStore()?.encode("is_praise", true)
                            var useGp = true
                            try {
                                // The package lookup only serves as a presence check; if it
                                // throws, the store intent is skipped and a toast is shown
                                // instead.
                                AcceleratorApplication.instance.packageManager.getPackageInfo(
                                    "com.android.vending",
                                    0
                                )
                            } catch (e: Exception) {
                                useGp = false
                                e.printStackTrace()
                                Toast.makeText(
                                    AcceleratorApplication.instance,
                                    SystemUtil.getStringRes(R.string.install_failed_play_store),
                                    Toast.LENGTH_SHORT
                                ).show()
                            }
                            if (useGp) {
                                val uri = Uri.parse(SystemUtil.getShareLink())
                                val it = Intent(Intent.ACTION_VIEW, uri)
                                it.setPackage("com.android.vending")
                                owner.startActivity(it)
                            }
                            owner.dismiss()
                        }
                        0.0F -> {
                            // With no stars picked the dialog stays open so the user can choose a
                            // rating.
                            Toast.makeText(AcceleratorApplication.instance, R.string.rate_1_beyond, Toast.LENGTH_SHORT).show()
                        }
                        else -> {
                            // A missing config or field gives an empty string, which still parses
                            // to a Uri; the resolveActivity check below decides whether anything
                            // is started.
                            val url = (ApiRequests.getConfigManager() as ApiConfig?)?.config?.result?.tgGroupAndroid ?: ""
                            val uri = Uri.parse(url)
                            val it = Intent(Intent.ACTION_VIEW, uri)
                            // If the fragment is detached, activity is null and no intent is
                            // started, but the dialog is still dismissed.
                            owner.activity?.packageManager?.run {
                                if (it.resolveActivity(this) != null) {
                                    try {
                                        owner.startActivity(it)
                                    } catch (e: Exception) {
                                        e.printStackTrace()
                                    }
                                }
                            }
                            owner.dismiss()
                        }
                    }
                    // These run after every rating branch, including 0.0, so is_praise is stored
                    // even when the dialog stays open.
                    AnalyticsReporter.reportClick("praise", "praise", null)
                    StoreProvider.getUserStore()?.encode("is_praise", true)
                }
            }
            else -> {
                AnalyticsReporter.reportClick("praise", "next", null)
                val args = owner.arguments
                if (args != null) {
                    // Only auto-shown dialogs increment praise_next_show_multiple; a missing value
                    // counts as 0, so the first auto dismissal writes 1.
                    if (args.getBoolean("IS_AUTO")) {
                        StoreProvider.getUserStore()?.encode("praise_next_show_multiple", (StoreProvider.getUserStore()?.decodeInt("praise_next_show_multiple", 0) ?: 0) + 1)
                    }
                }
                owner.dismiss()
            }
        }
    }

}
