/*
 * Settings are kept in several MMKV stores, each opened lazily the first time it is read through
 * the factory functions in MmkvStoreFactory. Server configs and the per-app proxy list are stored
 * as Gson JSON strings and parsed on every read, while flags and numbers are read directly. A
 * store that cannot be obtained acts like an empty one: reads give null, empty or zero values, and
 * the one write is skipped.
 */
package app.dns

import app.util.LazyFactory
import com.google.gson.Gson
import com.tencent.mmkv.MMKV
import com.belvetec.ang.dto.AppInfoBean
import com.belvetec.ang.dto.ServerConfig

object AppSettings {
    /**
     * Each Lazy runs its factory on first access and keeps that result for later reads.
     */
    @JvmField
    val mainMmkv: Lazy<MMKV?> = LazyFactory.create { MmkvStoreFactory.mainStore() as MMKV? }
    @JvmField
    val serverAffMmkv: Lazy<MMKV?> = LazyFactory.create { MmkvStoreFactory.serverAffStore() as MMKV? }
    @JvmField
    val serverConfigMmkv: Lazy<MMKV?> = LazyFactory.create { MmkvStoreFactory.serverConfigStore() as MMKV? }
    @JvmField
    val subMmkv: Lazy<MMKV?> = LazyFactory.create { MmkvStoreFactory.subStore() as MMKV? }
    @JvmField
    val settingMmkv: Lazy<MMKV?> = LazyFactory.create { MmkvStoreFactory.settingStore() as MMKV? }
    @JvmField
    val userIdMmkv: Lazy<MMKV?> = LazyFactory.create { MmkvStoreFactory.userIdStore() as MMKV? }

    @JvmStatic
    fun getServerConfig(guid: String): ServerConfig? {
        // A blank guid returns null before the server-config store is opened.
        if (guid.isBlank()) {
            return null
        }
        val mmkv = serverConfigMmkv.value as MMKV?
        val json = mmkv?.decodeString(guid)
        // A missing key or a blank stored value both give null rather than a Gson error.
        if (json.isNullOrBlank()) {
            return null
        }
        // Malformed JSON makes Gson throw, and that exception is not caught here.
        val serverConfig = Gson().fromJson(json, ServerConfig::class.java)
        return serverConfig
    }

    @JvmStatic
    fun getPerAppProxyList(): ArrayList<AppInfoBean> {
        val mmkv = getSettingMmkv()
        // A missing store or key becomes "", which the blank check turns into an empty list.
        val json = mmkv?.decodeString("pref_per_app_proxy_list").orEmpty()
        return if (json.isBlank()) {
            ArrayList()
        } else {
            val list = Gson().fromJson(json, Array<AppInfoBean>::class.java)
            // The parsed array is copied into a new ArrayList the caller can change.
            return arrayListOf(*list)
        }
    }

    @JvmStatic
    fun setPerAppProxyList(top: ArrayList<AppInfoBean>) {
        val mmkvSetting = getSettingMmkv()
        // With no settings store the list is not saved and no error is raised.
        if (mmkvSetting != null) {
            val json = Gson().toJson(top)
            mmkvSetting.encode("pref_per_app_proxy_list", json)
        }
    }

    @JvmStatic
    fun getSettingMmkv(): MMKV? {
        return settingMmkv.value as MMKV?
    }

    @JvmStatic
    fun getScreenOffStopVpn(): Pair<Int, Int> {
        // A missing store or key reads as 0 for both values, so an unset feature gives Pair(0, 0).
        val switch = getSettingMmkv()?.decodeInt("screen_off_stop_vpn") ?: 0
        val minutes = getSettingMmkv()?.decodeInt("screen_off_stop_vpn_time") ?: 0
        return Pair(switch, minutes)
    }

    @JvmStatic
    fun isVip(): Boolean {
        val mmkv = userIdMmkv.value as MMKV?
        return mmkv?.decodeBool("IS_VIP") ?: false
    }

    @JvmStatic
    fun isServerSelectable(): Boolean {
        // The global flag overrides everything: when it is true the result is false, otherwise the
        // result is true only for a non-empty list, for example two saved apps.
        if (getSettingMmkv()?.decodeBool("server_select_global", false) == true) {
            return false
        }
        return getPerAppProxyList().isNotEmpty()
    }
}
