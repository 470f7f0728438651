/*
 * Provides an Observable that loads launcher apps through AppListLoader, and rewrites the saved
 * per-app proxy list for a single source type. The saved list is AppInfoBean entries tagged by
 * from; filterAppList replaces only the entries whose from equals the given type and keeps every
 * other entry as it was.
 */
package app.ttl

import android.content.ContextWrapper
import rx.Observable
import com.valviza.unblock.free.accelerator.top.AcceleratorApplication
import com.belvetec.ang.dto.AppInfo
import com.belvetec.ang.dto.AppInfoBean
import app.dns.AppSettings
import app.logging.Logger

object AppListHelper {
    @JvmField
    val LOG: Logger = Logger(AppListHelper::class.java.name)

    fun createAppListObservable(context: ContextWrapper): Observable<List<AppInfo?>?> {
        return Observable.create(AppListLoader(context))
    }

    /**
     * Example: saved [a(type 1), b(type 2)], type 1, selection [c, b] gives [b(2), c(1)], provided
     * c is installed; b already exists, so it keeps type 2.
     */
    fun filterAppList(type: Int, selectedPackageList: List<String>?) {
        val oldSavedPackageList = AppSettings.getPerAppProxyList()
        val newSavedPackageList =
            ArrayList<AppInfoBean>()
        for (dto in oldSavedPackageList) {
            // All entries of this type are dropped first, so a null or empty selection removes
            // every entry of that type.
            if (dto.from != type) {
                newSavedPackageList.add(dto)
            }
        }
        if (selectedPackageList != null) {
            for (packageName in selectedPackageList) {
                // Finds the package in the list being built, or -1 if it is absent; it includes
                // entries added earlier in this loop, so a package that is selected twice is
                // stored once.
                val existIndex: Int = {
                    var index = -1
                    val iterator: Iterator<AppInfoBean> =
                        newSavedPackageList.iterator()
                    var i = 0
                    while (iterator.hasNext()) {
                        val appInfo: AppInfoBean = iterator.next()
                        if (packageName == appInfo.packageName) {
                            index = i
                            break
                        }
                        i++
                    }
                    index
                }()
                //如果新的selectedPackageList中的App还在，保存
                try {
                    // getPackageInfo throws for a package that is not installed, and the catch
                    // then skips it, so uninstalled selections are never saved.
                    AcceleratorApplication.instance.packageManager.getPackageInfo(packageName, 0)
                    if (existIndex == -1) {
                        newSavedPackageList.add(AppInfoBean(packageName, type))
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
        AppSettings.setPerAppProxyList(newSavedPackageList)
    }
}
