/*
 * Decides which upgrade prompt, if any, the fetched version data calls for, and writes that
 * decision into the result's forceUpdate field before emitting the result. It reads the installed
 * versionCode and checks it against the forced list first. Only when nothing matches does it check
 * the tip ranges, and a tip is throttled by a timestamp kept in MMKV storage. A null result
 * becomes an error Observable.
 */
package app.upgrade

import android.content.Context
import android.content.pm.PackageInfo
import app.ttl.SystemUtil
import app.user.StoreProvider
import app.util.PackageInfoUtil
import com.alibaba.fastjson.JSON
import com.valviza.unblock.free.accelerator.top.AcceleratorApplication
import com.valviza.unblock.free.accelerator.top.repository.entities.http.VersionUpdateInfoBean
import rx.Observable
import java.util.Calendar
import java.util.Date

object VersionCheckFunction : Function1<VersionUpdateInfoBean, Observable<*>> {
    override fun invoke(bean: VersionUpdateInfoBean): Observable<*> {
        val versionInfoResult = bean.result
        if (versionInfoResult == null) {
            val exception = Exception("update info is null")
            return Observable.error<Any>(exception)
        }
        JSON.toJSONString(versionInfoResult)
        val appContext: Context = AcceleratorApplication.instance
        // 2 = forced update, 1 = update tip, 0 = nothing to show
        var updateType = 0
        var packageInfo: PackageInfo? = null
        // The package lookup is synchronized on PackageInfoUtil's class; if it fails, the error is
        // logged and versionCode becomes -1.
        synchronized(PackageInfoUtil::class.java) {
            try {
                val packageManager = appContext.packageManager
                packageInfo = packageManager.getPackageInfo(appContext.packageName, 0)
            } catch (e: Exception) {
                SystemUtil.LOG.dump(e)
                packageInfo = null
            }
        }
        val versionCode = if (packageInfo != null) {
            packageInfo!!.versionCode.toLong()
        } else {
            -1L
        }
        val forceUpdateList = versionInfoResult.updateForce
        var forcedMatch = 0
        if (forceUpdateList != null) {
            // An exact match makes the update forced and skips the tip check; for example,
            // installed 120 with 120 in the list.
            for (forceVersion in forceUpdateList) {
                if (forceVersion == versionCode) {
                    updateType = 2
                    forcedMatch = 1
                    break
                }
            }
        }
        if (forcedMatch == 0) {
            val versionInfoList = versionInfoResult.updateTip
            if (versionInfoList != null) {
                for (tipInfo in versionInfoList) {
                    // Both bounds are inclusive, so with a range of 100 to 120, versions 100 and
                    // 120 both match. The loop stops at the first matching range even when today's
                    // tip was already shown, which leaves the type at 0.
                    if (versionCode >= tipInfo.versionNumberLowest && versionCode <= tipInfo.versionNumberHighest) {
                        val mmkv = StoreProvider.getMmkv()
                        // With no stored time this is 0, a date in a past year, so the first
                        // matching check shows the tip.
                        val lastTime = mmkv?.decodeLong("show_version_update_last_time") ?: 0L
                        val calendar = Calendar.getInstance()
                        calendar.time = Date(lastTime)
                        val currentCalendar = Calendar.getInstance()
                        currentCalendar.time = Date(System.currentTimeMillis())
                        // the tip is shown at most once per calendar day (year, day of year)
                        if (calendar[1] != currentCalendar[1] || calendar[6] != currentCalendar[6]) {
                            val userStore = StoreProvider.getMmkv()
                            userStore?.encode("show_version_update_last_time", System.currentTimeMillis())
                            updateType = 1
                        }
                        break
                    }
                }
            }
        }
        // Any forceUpdate value sent by the server is replaced with the computed type.
        versionInfoResult.forceUpdate = updateType
        return Observable.just(versionInfoResult)
    }
}
