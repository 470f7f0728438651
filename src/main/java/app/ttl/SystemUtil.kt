/*
 * Holds app-wide helpers built on the application instance: lazily cached device values such as
 * Android ID and country ISO, the user's chosen language, resource lookups, file paths, pinyin
 * conversion and the version name. Language is read from the user store each time it is needed,
 * and getAppResources applies that language's locale to the resources before every color or string
 * lookup, so a change in the stored language shows up on the next lookup.
 */
package app.ttl

import android.content.Context
import android.content.pm.PackageInfo
import android.content.res.Resources
import android.os.Build
import android.provider.Settings
import android.telephony.TelephonyManager
import com.tencent.mmkv.MMKV
import com.valviza.unblock.free.accelerator.top.AcceleratorApplication
import com.valviza.unblock.free.accelerator.top.util.Language
import app.logging.Logger
import app.util.DataHolder
import app.dns.AppSettings
import app.logs.MidManager
import app.user.FirebaseIdProvider
import app.user.StoreProvider
import app.pinyin.PinyinOption
import app.chinese.PinyinConverter
import java.util.Locale
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination

object SystemUtil {


    @JvmField
    val LOG: Logger = Logger(SystemUtil::class.java.simpleName)
    @JvmField
    var countryIso: String? = ""
     var androidId:String? = ""
        /**
         * The ID is read only while the cached value is empty; if the read fails it stays empty,
         * and the next access tries again.
         */
        @JvmStatic get() {
            if (UrlUtils.isEmpty(field)){
                try {
                     field = Settings.Secure.getString(AcceleratorApplication.instance.contentResolver, Settings.Secure.ANDROID_ID)
                }catch (e:Exception){
                    e.printStackTrace()
                }
                LOG.trace("getAndroidId $field")
            }
            return field
        }
        private set



    @JvmStatic
    fun getColor(id: Int): Int {
        val resources: Resources = getAppResources()
        // API 23 and newer use the theme-aware overload with a null theme; older versions use the
        // deprecated one-argument call.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            resources.getColor(id, null)
        } else resources.getColor(id)
    }

    /**
     * Uses the root of the app's external files dir, or the internal filesDir when external
     * storage returns null.
     */
    val filesPath: String
        @JvmStatic get() {
            val parentFile = AcceleratorApplication.instance.getExternalFilesDir("")
            if (parentFile != null) {
                return parentFile.absolutePath
            }
            return AcceleratorApplication.instance.filesDir.absolutePath
        }

    /**
     * Reads the "language" int from the user store, using FirebaseIdProvider's default when the
     * store is null or has no value; the loop keeps the last Language whose intVal matches, and EN
     * when none does.
     */
    val language: Language
        get() {
            var result: Language = Language.EN
            val mmkv: MMKV? = StoreProvider.getUserStore()
            val v = mmkv?.decodeInt("language", FirebaseIdProvider.getDefaultLanguage()) ?: FirebaseIdProvider.getDefaultLanguage()
            for (value in Language.values()) {
                if (value.intVal == v) {
                    result = value
                }
            }
            return result
        }

    @JvmStatic
    fun getLanguageShort(): String {
        return language.short
    }




    @JvmStatic
    fun getCountryIso(): String? {
        // A failed lookup stores "??", which is not empty, so the telephony lookup runs at most
        // once until countryIso is cleared; the result is also written to the settings store under
        // "country_iso".
        if (UrlUtils.isEmpty(countryIso)) {
            val telephonyManager =
                AcceleratorApplication.instance.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager?
            if (telephonyManager != null) {
                countryIso = telephonyManager.networkCountryIso
            }
            if (UrlUtils.isEmpty(countryIso)) {
                countryIso = "??"
            }
            AppSettings.getSettingMmkv()?.encode("country_iso", countryIso)
        }
        return countryIso
    }


    /**
     * 汉字转为拼音
     */
    fun toPinyin(chinese: String): String {
        // Trims characters up to ' ' from both ends, replaces each character in U+4E00–U+9FA5 with
        // the converter's first reading, and keeps every other character as it is; on a format
        // exception it returns the part built so far.
        var pinyinStr = ""
        // This DataHolder is the format passed to the converter, set up from the three
        // PinyinOption values.
        val format = DataHolder(16)
        format.value = PinyinOption.VALUE_OPTION
        format.extra = PinyinOption.EXTRA_OPTION
        format.holder = PinyinOption.HOLDER_OPTION
        val newChar = chinese.trim { it <= ' ' }
        val arr = newChar.toCharArray()
        return try {
            for (i in arr.indices) {
                if (Character.toString(arr[i]).matches(Regex("[\\u4E00-\\u9FA5]+"))) {
                    pinyinStr += PinyinConverter.toPinyinArray(arr[i], format)[0]
                } else {
                    pinyinStr += Character.toString(arr[i])
                }
            }
            pinyinStr
        } catch (e: BadHanyuPinyinOutputFormatCombination) {
            e.printStackTrace()
            pinyinStr
        }
    }


    @JvmStatic
    fun getAppResources(): Resources {
        val resources2: Resources = AcceleratorApplication.instance.resources
        // setLocale2 changes the shared application Resources in place, so getting resources
        // always reapplies the stored language.
        setLocale2(resources2)
        return AcceleratorApplication.instance.resources
    }
    @JvmStatic
    fun getStringRes(id: Int): String {
        return getAppResources().getString(id)
    }

    @JvmStatic
    fun getShareLink(): String? {
        val context: Context? = AcceleratorApplication.instance
        // Builds the store listing URL from the package name, with an empty id when there is no
        // instance.
        return "https://play.google.com/store/apps/details?id=" + (if (context == null) "" else context.packageName)
    }

    @JvmStatic
    fun getVersionName(context: Context): String? {
        var packageInfo: PackageInfo? = null
        // Locking the MidManager class makes this lookup wait for any other code that holds the
        // same lock.
        synchronized(MidManager::class.java) {
            try {
                packageInfo = context.packageManager.getPackageInfo(context.packageName, 0)
            } catch (e: Exception) {
                LOG.dump(e)
            }
        }
        // Returns an empty string when the package lookup failed.
        return if (packageInfo != null) {
            packageInfo!!.versionName
        } else ""
    }

    fun setLocale2(res: Resources) {
        val lang = language
        // EN maps to Locale.ENGLISH, and every other language is built from its short code and
        // country.
        val locale = when (lang) {
            Language.EN -> {
                Locale.ENGLISH
            }
            else -> {
                Locale(lang.short, lang.country)
            }
        }
        locale.let {
            // Sets the JVM default locale as well as the resource configuration, so
            // locale-sensitive formatting elsewhere follows the app language too.
            Locale.setDefault(it)
            res.configuration.setLocale(it)
            res.updateConfiguration(res.configuration, res.displayMetrics)
        }
    }
}
