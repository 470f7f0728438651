/*
 * State shared by the upgrade dialogs and handlers during one check: the activity, the fetched
 * version info and the message shown by the retry prompt.
 */
package app.upgrade

import app.ttl.SystemUtil
import com.valviza.unblock.free.accelerator.top.R
import app.util.UrlUtil
import com.valviza.unblock.free.accelerator.top.main.MainActivity
import com.valviza.unblock.free.accelerator.top.repository.entities.http.VersionUpdateInfoBean

class UpgradeContext(val activity: MainActivity) {
    var versionInfo: VersionUpdateInfoBean.VersionInfo? = null

    var message=""

    /**
     * versionInfo must be set before this is called; 2 is the forced type that
     * VersionCheckFunction writes into forceUpdate.
     */
    fun isForceUpdate(): Boolean = versionInfo!!.forceUpdate == 2

    companion object {
        fun getUpdateDescription(versionInfo: VersionUpdateInfoBean.VersionInfo): String {
            var des: String? = SystemUtil.getStringRes(R.string.upgrade_desc_default)
            val language = SystemUtil.getLanguageShort()
            val updateDescMap = versionInfo.updateDescMap
            if (updateDescMap != null) {
                // Keeps the default description when the map has no entry for the short language
                // code.
                des = updateDescMap.get(language) ?: des
            }
            return des!!
        }
    }

    fun getApkName(): String {
        val apkName = UrlUtil.toFileName(versionInfo!!.updateUrl)
        return "$apkName.apk"
    }
}
