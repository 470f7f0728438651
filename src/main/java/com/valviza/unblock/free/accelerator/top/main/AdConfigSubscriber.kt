/*
 * Receives the ad-configuration response and publishes it to the shared ad LiveData in
 * ApiRequests. Before publishing, it filters the regular and the interstitial ad lists. An ad is
 * kept when its package list is empty, or when at least one package in that list is installed.
 * Observers only ever see the filtered lists, and errors and completion are just logged.
 */
package com.valviza.unblock.free.accelerator.top.main

import android.util.Log
import com.valviza.unblock.free.accelerator.top.AcceleratorApplication
import com.valviza.unblock.free.accelerator.top.repository.entities.http.AdConfigBean
import subscriber.ResponseSubscriber

class AdConfigSubscriber : ResponseSubscriber() {
    companion object {
        /**
         * 保留未设置包名列表的广告，以及包名列表中至少有一个应用已安装的广告
         */
        @JvmStatic
        fun filterInstalledAds(
            ads: List<AdConfigBean.Result.AdBean?>?
        ): List<AdConfigBean.Result.AdBean?>? {
            // A null input list is passed through unchanged instead of becoming an empty list.
            if (ads == null) {
                return ads
            }
            val filteredList: MutableList<AdConfigBean.Result.AdBean?> = ArrayList()
            for (bean: AdConfigBean.Result.AdBean? in ads) {
                // A null element in the list throws here, because of the non-null assertion.
                val pkgList = bean!!.pkgList
                if (pkgList == null || pkgList.isEmpty()) {
                    filteredList.add(bean)
                } else if (bean.pkgList != null) {
                    for (pkg: String? in bean.pkgList!!) {
                        try {
                            // getPackageInfo throws when the package is not installed, so the
                            // catch moves on to the next package name. For example, with ["a",
                            // "b"] where only "b" is installed, the first try fails and the second
                            // adds the ad.
                            AcceleratorApplication.instance.packageManager.getPackageInfo(pkg!!, 0)
                            filteredList.add(bean)
                            // Stopping at the first installed package adds each ad at most once.
                            break
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }
            }
            return filteredList
        }
    }

    override fun onCompleted() {
        ApiRequests.logger.warn("onCompleted")
    }

    override fun onError(e: Throwable) {
        ApiRequests.logger.info(Log.getStackTraceString(e))
    }

    override fun onNext(o: Any?) {
        val adConfigBean = o as AdConfigBean?
        if (adConfigBean != null && adConfigBean.isSuccess) {
            val result = adConfigBean.result
            if (result != null) {
                result.ad = filterInstalledAds(result.ad)
                // 过滤插屏广告
                result.interstitialAdBean = filterInstalledAds(result.interstitialAdBean)
                // setValue needs the main thread; ApiRequests observes this request on
                // AndroidSchedulers.mainThread().
                ApiRequests.getAdConfigLiveData().setValue(result)
            }
        }
    }
}
