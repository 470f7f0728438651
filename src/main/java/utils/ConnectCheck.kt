/*
 * Lists the device's launcher activities, minus this app's own, as AppInfo rows with label,
 * package and a resource URI for the icon.
 */
package utils

import android.app.Application
import android.content.Intent
import com.belvetec.ang.dto.AppInfo
import rx.Observable

/**
 * After a connect: the launchable apps shown on the main screen as ones to open through the VPN
 * (the first two are shown; the speed bar opens the full list).
 */
object ConnectCheck {
    @JvmStatic
    fun request(app: Application): Observable<List<AppInfo>> = Observable.fromCallable {
        val pm = app.packageManager
        val launcher = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
        pm.queryIntentActivities(launcher, 0)
            .filter { it.activityInfo.packageName != app.packageName }
            .map {
                val info = it.activityInfo
                val icon = "android.resource://" + info.packageName + "/" + info.iconResource
                AppInfo(it.loadLabel(pm).toString(), info.packageName, icon, false, 0)
            }
    }
}
