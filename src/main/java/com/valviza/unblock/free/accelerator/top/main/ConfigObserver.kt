/*
 * Applies a successful config response. It stores the bean in the ApiConfig returned by
 * ApiRequests.getConfigManager, then writes the screen-off VPN settings, UDP list, sniff domain,
 * VIP switch and traffic title into MMKV-backed stores. It then sets the config state to true,
 * replaces the cookie domain white list under its lock, and calls startReporting. A failed
 * response skips all of this, including the state signal. onCompleted and onError only log.
 */
package com.valviza.unblock.free.accelerator.top.main

import android.text.TextUtils
import android.util.Log

import app.report.EventReporter
import com.alibaba.fastjson.JSONObject
import com.google.gson.Gson
import com.valviza.unblock.free.accelerator.top.AcceleratorApplication
import com.valviza.unblock.free.accelerator.top.repository.entities.http.ConfigBean
import api.client.ApiConfig
import app.cookie.DomainMatcher as CookieDomainFilter
import app.dns.AppSettings
import app.user.StoreProvider
import subscriber.ResponseSubscriber

import org.json.JSONException

/**
 * Observes config API response
 * Updates config manager and handles VIP / traffic settings
 */
class ConfigObserver :
    ResponseSubscriber() {

    override fun onCompleted() {
        ApiRequests.logger.warn("onCompleted")
    }

    override fun onError(e: Throwable) {
        ApiRequests.logger.info(Log.getStackTraceString(e))
    }

    override fun onNext(t: Any?) {
        (t as ConfigBean?)?.let { bean ->
            if (!bean.isSuccess) return@let
            val configManager = ApiRequests.getConfigManager() as ApiConfig
            // The config is assigned before state is set to true further down, so observers of
            // state can read the new config.
            configManager.config = bean
            bean.result?.let { result ->
                val newScreenOffStopVpn = result.screenOffStopVpn
                val newScreenOffStopVpnTime = result.screenOffStopVpnTime
                // The old value is read before the new one is encoded, so a change can be
                // detected. The value is read again afterwards so the event reports what storage
                // actually holds.
                val oldScreenOffStopVpn = AppSettings.getScreenOffStopVpn().first
                AppSettings.getSettingMmkv()?.encode("screen_off_stop_vpn", newScreenOffStopVpn)
                AppSettings.getSettingMmkv()
                    ?.encode("screen_off_stop_vpn_time", newScreenOffStopVpnTime)
                if (oldScreenOffStopVpn != newScreenOffStopVpn) {
                    val mmkvActualValue = AppSettings.getScreenOffStopVpn().first
                    val eventParams = JSONObject()
                    eventParams.put("original_value", oldScreenOffStopVpn)
                    eventParams.put("new_value", newScreenOffStopVpn)
                    eventParams.put("mmkv_value", mmkvActualValue)
                    EventReporter.report("screen_stop_vpn_changed", eventParams)
                }
                val udpAttackList = result.udpAttack ?: emptyList()
                // A null list is treated as empty, and an empty list removes the key, so a missing
                // "udp_attack" means no entries.
                if (udpAttackList.isEmpty()) {
                    StoreProvider.getUserStore()?.remove("udp_attack")
                } else {
                    StoreProvider.getUserStore()
                        ?.encode("udp_attack", Gson().toJson(udpAttackList))
                }
                val sniffDomain = result.sniffDomain
                // A sniffDomain of 0 removes the key instead of storing 0.
                if (sniffDomain == 0) {
                    StoreProvider.getUserStore()?.remove("sniff_domain")
                } else {
                    StoreProvider.getUserStore()?.encode("sniff_domain", sniffDomain)
                }
                // Only the value 1 enables VIP; every other integer stores false.
                val vipEnable = result.vipEnable == 1
                StoreProvider.getUserStore()?.encode("is_vip_open", vipEnable)
                val moreTrafficTitle = result.moreTrafficTitle
                // The title must be a JSON object of language keys, and only "en" is stored.
                // optString stores "" when that key is missing. Malformed JSON is rethrown as a
                // RuntimeException out of onNext, after the earlier settings have already been
                // written.
                if (!TextUtils.isEmpty(moreTrafficTitle)) {
                    try {
                        val json = org.json.JSONObject(moreTrafficTitle)
                        val enTitle = json.optString("en")
                        AppSettings.getSettingMmkv()?.encode("traffic_title", enTitle)
                    } catch (e: JSONException) {
                        throw RuntimeException(e)
                    }
                }
            }
            // This is set to true even when result is null, as long as isSuccess holds.
            configManager.state.setValue(true)
            val whiteList = bean.result?.cookiesDomainWhiteList
            // A null or empty list leaves the previous white list unchanged and only logs.
            if (whiteList != null && whiteList.isNotEmpty()) {
                // clear and addAll run inside the same lock, so readers that also take
                // CookieDomainFilter.lock never see a half-filled list.
                synchronized(CookieDomainFilter.lock) {
                    CookieDomainFilter.logger.debug("setDomainWhiteList()")
                    val domains = CookieDomainFilter.domainWhiteList
                    domains.clear()
                    domains.addAll(whiteList)
                }
            } else {
                CookieDomainFilter.logger.error("setDomainWhiteList() domainWhiteList is null.")
            }
            AcceleratorApplication.instance.startReporting()
        }
    }
}
