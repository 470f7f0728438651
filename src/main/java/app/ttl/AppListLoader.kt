/*
 * Implements the subscribe step of the app-list Observable. It asks the package manager for every
 * activity that handles a MAIN/LAUNCHER intent, skips this app's own package, and turns each match
 * into an AppInfo with its label, package name and an android.resource URI for the icon. If the
 * query or a label load throws, the error is logged and the apps collected up to that point are
 * still emitted in a single onNext.
 */
package app.ttl

import android.content.ContextWrapper
import android.content.Intent
import android.content.pm.PackageManager
import android.util.Log
import rx.Observable
import rx.Subscriber
import com.valviza.unblock.free.accelerator.top.AcceleratorApplication
import com.belvetec.ang.dto.AppInfo

class AppListLoader(val context: ContextWrapper) : Observable.OnSubscribe<List<AppInfo?>?> {
    override fun call(subscriber: Subscriber<in List<AppInfo?>?>) {
        val packageManager: PackageManager = context.packageManager
        // MAIN plus LAUNCHER matches only the apps that appear in the launcher, so apps without a
        // launcher entry are not listed.
        val intent = Intent(Intent.ACTION_MAIN)
        intent.addCategory(Intent.CATEGORY_LAUNCHER)
        val appList: MutableList<AppInfo> = ArrayList()

        //查找所有应用
        try {
            val list = packageManager.queryIntentActivities(intent, 0)
            for (info in list) {
                val packageName =
                    info.activityInfo.applicationInfo.packageName
                if (packageName == AcceleratorApplication.instance.packageName) {
                    //忽略自己的应用
                    continue
                }
                val appName: CharSequence =
                    info.activityInfo.applicationInfo.loadLabel(context.packageManager)
                // The URI is built from the package name and the icon resource id, so the icon is
                // loaded later from the URI rather than here.
                val rawIcon =
                    "android.resource://" + info.activityInfo.applicationInfo.packageName + "/" + info.activityInfo.applicationInfo.icon
                appList.add(AppInfo(appName.toString(), packageName, rawIcon, false, 0))
            }
        } catch (e: Exception) {
            AppListHelper.LOG.info(Log.getStackTraceString(e))
        }
        subscriber.onNext(appList)
    }
}
