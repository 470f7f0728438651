/*
 * Handles a successful reduce-flow response. It trims localUseFlow to keys above minFlowBytes and
 * falls back to useUpUrl when no package in pkgList is installed. It then persists the entry as
 * JSON under "traffic_day_entry", posts the entry to ApiRequests.mainConfig, and flips
 * ServerSelector.flowLiveData. If the day's flow is exhausted while logging is on, it turns
 * logging off, marks the V2Ray service for restart, and sends message 4 to the current server. A
 * failed response or null result changes nothing.
 */
package com.valviza.unblock.free.accelerator.top.main

import android.util.Log

import com.google.gson.Gson
import com.valviza.unblock.free.accelerator.top.AcceleratorApplication
import com.valviza.unblock.free.accelerator.top.repository.entities.http.ReduceFlowBean
import com.belvetec.ang.service.V2RayServiceManager
import messaging.MessageUtil
import service.ServerRequestManager
import app.dns.AppSettings
import subscriber.ResponseSubscriber
import app.traffic.TrafficDayHelper
import app.connect.ServerSelector

import java.util.LinkedHashMap

/**
 * Observes reduce flow API response
 * Filters local flow map and updates traffic day entry
 */
class ReduceFlowObserver(val minFlowBytes: Long) :
    ResponseSubscriber() {

    override fun onCompleted() {
        ApiRequests.logger.warn("onCompleted")
    }

    override fun onError(e: Throwable) {
        ApiRequests.logger.info(Log.getStackTraceString(e))
    }

    override fun onNext(t: Any?) {
        (t as ReduceFlowBean?)?.let { bean ->
            if (!bean.isSuccess) return@let
            bean.result?.let { entry ->
                val localUseFlow = entry.localUseFlow
                // The keys, not the byte values, are compared with minFlowBytes. With minFlowBytes
                // 1000, {500:10, 1500:20} becomes {1500:20}. LinkedHashMap keeps the surviving
                // entries in their original order.
                val filteredFlow = LinkedHashMap<Long, Long>()
                for ((timestamp, bytes) in localUseFlow) {
                    if (timestamp > minFlowBytes) {
                        filteredFlow[timestamp] = bytes
                    }
                }
                entry.localUseFlow = filteredFlow

                val pkgList = entry.pkgList
                var hasInstalledApp = false
                if (pkgList != null) {
                    for (pkg in pkgList) {
                        // getPackageInfo throws for a package that is not installed. The exception
                        // is printed and the loop moves on, and the first installed package ends
                        // the search.
                        try {
                            AcceleratorApplication.instance.packageManager.getPackageInfo(pkg, 0)
                            hasInstalledApp = true
                            break
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }
                // A null or empty pkgList also leads here, which replaces pkgListUrl with
                // useUpUrl.
                if (!hasInstalledApp) {
                    entry.pkgListUrl = entry.useUpUrl
                }
                // The !! throws NullPointerException if the settings store is unavailable, and
                // that happens before the live data updates.
                AppSettings.getSettingMmkv()!!
                    .encode("traffic_day_entry", Gson().toJson(entry))
                (ApiRequests.mainConfig.value as androidx.lifecycle.MutableLiveData<Any?>).setValue(entry)
                ApiRequests.logger.warn("requestReduceFlow result entry $entry")
                // Invert the current flag value
                val stateLiveData = ServerSelector.flowLiveData as androidx.lifecycle.MutableLiveData<Any?>
                // flowLiveData must hold a non-null Boolean or this throws. The flag flips on every
                // successful response.
                val currentState = (ServerSelector.flowLiveData as androidx.lifecycle.MutableLiveData<Any?>).value!!
                stateLiveData.setValue(!(currentState as Boolean))
                // loggingEnabled is cleared before the message is sent, so later responses do not
                // resend it until something sets it true again.
                if (TrafficDayHelper.isDayFlowExhausted() && TrafficDayHelper.loggingEnabled) {
                    TrafficDayHelper.loggingEnabled = false
                    V2RayServiceManager.mIsRestartService = true
                    MessageUtil.sendMessage(ServerRequestManager.current(), 4)
                }
            }
        }
    }
}
