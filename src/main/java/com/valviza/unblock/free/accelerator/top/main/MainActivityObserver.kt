/*
 * Routes observed values from many sources into MainActivity, one source per instance, with
 * caseIndex choosing the branch in invoke. Each branch casts the value to its expected type and
 * calls activity methods, ApiRequests, DnsUtils or V2RayServiceManager. The largest branch drives
 * the connect progress through states 1 to 5. It shares pendingState, lastConnectState and message
 * 1 on timeoutHandler with the activity, and at state 3 it shows either a configured web
 * interstitial or the VpnAdBootstrap ad before McStateInfo is told the connection is finished.
 */
package com.valviza.unblock.free.accelerator.top.main

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import app.vpn.VpnAdBootstrap
import app.report.EventReporter
import com.alibaba.fastjson.JSONObject
import com.valviza.unblock.free.accelerator.top.repository.entities.http.AdConfigBean
import com.valviza.unblock.free.accelerator.top.web.WebPageActivity
import com.valviza.unblock.free.accelerator.top.R
import com.belvetec.ang.dto.AppInfo
import com.belvetec.ang.dto.ReduceFlowEntry
import com.belvetec.ang.service.V2RayServiceManager
import app.dns.DnsUtils
import app.dialog.RatingDialogFragment
import state.McStateInfo
import app.user.StoreProvider
import app.ttl.SystemUtil

/**
 * Non-nullable casts such as value as Boolean throw when the value is null or of another type, so
 * each source must deliver the type its case expects.
 */
class MainActivityObserver(
    val activity: MainActivity,
    val caseIndex: Int
) : Function1<Any?, Unit> {
    override fun invoke(value: Any?) {
        when (caseIndex) {
            0 -> activity.hideVipViews(value as Boolean)
            1 -> {
                // On true the server list cached under server_net_list is dropped before DnsUtils
                // asks for permission; on false startup goes on to the praise check instead.
                if (value as Boolean) {
                    activity.showForbiddenDialog()
                    var mmkv = StoreProvider.getCacheStore()
                    if (mmkv != null) {
                        mmkv.remove("server_net_list")
                    }
                    DnsUtils.requestPermission(activity)
                } else {
                    activity.logger.warn("checkIsForbiddenFirst api request false continueInitSecond")
                    activity.checkPraiseAction()
                }
            }
            2 -> {
                val state = value as Int?
                if (state == null || activity.pendingState != state) {
                    activity.logger.warn("connectingLinkLoadState $state")
                    // States 1 and 2 record the step and move the bar to 30 and then 60 percent.
                    if (state != null && state == 1) {
                        activity.pendingState = state
                        activity.setProgressValue(30)
                        activity.mBinding.connectingText.text = SystemUtil.getStringRes(R.string.connecting_servers)
                    } else if (state != null && state == 2) {
                        activity.pendingState = state
                        activity.setProgressValue(60)
                        activity.mBinding.connectingText.text = SystemUtil.getStringRes(R.string.connecting_link)
                    } else if (state != null && state == 3) {
                        activity.pendingState = state
                        // State 3 opens a web interstitial only when the config has a non-empty
                        // interstitial list, then returns and skips the ad controller below.
                        var adConfig = ApiRequests.getAdConfigLiveData().value as AdConfigBean.Result?
                        if (adConfig != null) {
                            var ads = adConfig.interstitialAdBean
                            if (ads != null && ads.isNotEmpty()) {
                                // Message 1 is cleared here so it cannot fire after the page has
                                // opened.
                                activity.timeoutHandler.removeMessages(1)
                                // Example of the rotation: with 3 ads and lastConnectState 2,
                                // nextState is 3, which reaches the size and wraps to 0. With
                                // lastConnectState 0, the next index is 1. A list refreshed shorter
                                // wraps as well.
                                var nextState = activity.lastConnectState + 1
                                val currentConfig = ApiRequests.getAdConfigLiveData().value as AdConfigBean.Result?
                                val currentAds = currentConfig?.interstitialAdBean
                                // Wrap around to the first ad after the last one
                                val adIndex = if (nextState >= (currentAds?.size ?: 0)) 0 else nextState
                                // lastConnectState keeps the index just used, so the next state 3
                                // moves on to the following ad.
                                activity.lastConnectState = adIndex

                                val latestConfig = ApiRequests.getAdConfigLiveData().value as AdConfigBean.Result?
                                if (latestConfig != null) {
                                    val latestAds = latestConfig.interstitialAdBean
                                    if (latestAds != null) {
                                        val adBean = latestAds[adIndex]
                                        if (adBean != null) {
                                            val url = adBean.url
                                            val params = JSONObject()
                                            params.put("url", url)
                                            // The ad URL is reported as show_interstitial_ad
                                            // before WebPageActivity opens it.
                                            EventReporter.report("show_interstitial_ad", params)
                                            val pageUrl = adBean.url
                                            val intent = Intent(activity, WebPageActivity::class.java)
                                            intent.putExtra("url", pageUrl)
                                            activity.startActivity(intent)
                                        }
                                    }
                                }
                                // Finishing here and returning means the ad controller branch
                                // never runs in the same call.
                                activity.setProgressValue(100)
                                McStateInfo.getInstance().onConnectFinished(activity)
                                return
                            }
                        }

                        var adController = VpnAdBootstrap.getAdController()
                        // A loaded interstitial that canShowAd allows is shown at once, and the
                        // connection finishes at 100.
                        if (adController.canShowAd() && adController.interstitialAd != null) {
                            activity.timeoutHandler.removeMessages(1)
                            VpnAdBootstrap.getAdController().showAd()
                            activity.setProgressValue(100)
                            McStateInfo.getInstance().onConnectFinished(activity)
                        } else if (VpnAdBootstrap.getAdController().canShowAd()) {
                            if (activity.timeoutHandler.hasMessages(1)) {
                                VpnAdBootstrap.getAdController().pendingShow = true
                                activity.setProgressValue(90)
                            } else {
                                activity.setProgressValue(100)
                                McStateInfo.getInstance().onConnectFinished(activity)
                            }
                        } else {
                            // Ads are not allowed, so message 1 is cleared and the connection
                            // finishes at once.
                            activity.timeoutHandler.removeMessages(1)
                            activity.setProgressValue(100)
                            McStateInfo.getInstance().onConnectFinished(activity)
                        }
                    } else if (state != null && state == 4) {
                        // State 4 finishes the connection only when the last recorded step was 3.
                        if (activity.pendingState == 3) {
                            activity.timeoutHandler.removeMessages(1)
                            activity.setProgressValue(100)
                            McStateInfo.getInstance().onConnectFinished(activity)
                        }
                    } else {
                        // State 5 clears message 1 and resets the connecting views; any other
                        // value, null included, does nothing.
                        if (state != null && state == 5) {
                            activity.timeoutHandler.removeMessages(1)
                            MainActivity.resetConnectingViews(activity, false)
                        }
                    }
                }
            }
            3 -> {
                // A null entry is ignored; only a real entry turns on the notification and the
                // traffic listeners.
                if ((value as ReduceFlowEntry?) != null) {
                    // Once an entry has come, this observer has done its work.
                    ApiRequests.mainConfig.value.removeObservers(activity)
                    V2RayServiceManager.showNotification(activity, true)
                    activity.setupTrafficListeners()
                }
            }
            4 -> {
                // The value is ignored; each change refreshes the notification and the traffic
                // figures.
                activity.logger.warn("mTrafficChanged updateDayTraffic")
                V2RayServiceManager.showNotification(activity, true)
                activity.updateTrafficInfo()
            }
            5 -> {
                // The dialog gets IS_AUTO true in its arguments and is shown under the tag
                // PraiseDialog.
                if (value as Boolean) {
                    var bundle = Bundle()
                    bundle.putBoolean("IS_AUTO", true)
                    val dialog: RatingDialogFragment = RatingDialogFragment()
                    dialog.setArguments(bundle)
                    dialog.show(activity.getSupportFragmentManager(), "PraiseDialog")
                }
            }
            6 -> {
                var connected = value as Boolean
                activity.setSwitchIcon(connected)
            }
            // The value is ignored; any emission triggers loading the VPN ads.
            7 -> activity.loadVpnAds()
            8 -> {
                // After a successful auto login the ad views are hidden, the drawer is closed, the
                // initial configs are requested and DNS permission is asked again.
                if (value as Boolean) {
                    activity.logger.debug("after loginAuto")
                    activity.hideAdViews()
                    activity.collapseDrawer()
                    ApiRequests.requestInitialConfigs()
                    DnsUtils.requestPermission(activity)
                }
            }
            9 -> {
                if (value as Boolean) {
                    var viewModel = activity.getMainViewModel()
                    viewModel.refresh()
                }
            }
            10 -> {
                // The cast is non-nullable, so a null state throws here.
                var state = value as Int
                activity.updateConnectState(state)
            }
            11 -> {
                var appInfo = value as AppInfo
                // Cases 11 and 12 both parse appIcon as a Uri: this one sets iconView and the next
                // sets imageView.
                activity.mBinding.iconView.setImageURI(Uri.parse(appInfo.appIcon))
            }
            12 -> {
                var appInfo = value as AppInfo
                activity.mBinding.imageView.setImageURI(Uri.parse(appInfo.appIcon))
            }
            else -> {
                if (value as Boolean) {
                    activity.updateVipLoginByConfig(null)
                }
            }
        }
    }
}
