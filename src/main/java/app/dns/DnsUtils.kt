/*
 * Gathers static helpers callable from Java: checks which messenger packages are installed,
 * validates IPv4 and IPv6 address strings, and reads the remote and domestic DNS lists from the
 * settings store. The DNS getters split a comma-separated setting and keep only entries passing
 * isIpv4OrIpv6 or isDnsScheme. When nothing survives, they fall back to a single default.
 * isIpAddress strips CIDR suffixes, IPv4-mapped prefixes and ports before handing the string to
 * the IPv4 regex or to isIpv6.
 */
package app.dns

import android.content.Context
import app.util.LazyFactory
import app.notify.NotificationHelper
import com.accelerator.ToolKit
import com.tencent.mmkv.MMKV
import com.belvetec.ang.AngApplication
import java.util.UUID

object DnsUtils {
    init {
        LazyFactory.create(MmkvStoreFactory.mainStore)
    }

    @JvmField
    val mmkvLazy = LazyFactory.create(MmkvStoreFactory.settingStore)
    @JvmField
    val cachedDns = arrayListOf<DnsResult>()
    @JvmField
    val telegramPackages = listOf(
        "org.telegram.messenger",
        "org.telegram.messenger.web",
        "com.lizard.tg.live.d"
    )

    @JvmStatic
    fun isPackageInstalled(pkg: String): Boolean {
        try {
            // getPackageInfo throws when the package is missing, which lands in the catch and
            // yields false.
            AngApplication.application.packageManager.getPackageInfo(pkg, 0)
            return true
        } catch (e: Exception) {
            e.printStackTrace()
            return false
        }
    }

    @JvmStatic
    fun hasInstalledTelegram(): Boolean {
        return telegramPackages.any {
            isPackageInstalled(it)
        }
    }

    @JvmStatic
    fun getInstalledTelegramPackage(): String {
        for (telegram in telegramPackages) {
            if (isPackageInstalled(telegram)) {
                return telegram
            }
        }
        // Returns an empty string, not null, when none of the packages is installed.
        return ""
    }

    @JvmStatic
    fun getToolkitId(): String {
        return ToolKit.getInstance(AngApplication.application).getToolkitId() ?: ""
    }

    @JvmStatic
    fun isIpAddress(ipAddress: String): Boolean {
        try {
            var ip = ipAddress
            if (ip.isEmpty() || ip.isBlank()) {
                return false
            }
            if (ip.indexOf("/", 0, false) > 0) {
                val ips = ip.split("/")
                if (ips.size == 2 && ips[1].toInt() > -1) {
                    ip = ips[0]
                }
            }
            if (ip.startsWith("::ffff:") && ip.contains('.')) {
                ip = ip.substring(7)
            } else if (ip.startsWith("[::ffff:") && ip.contains('.')) {
                ip = ip.substring(8).replace("]", "")
            }
            val split =
                ip.split('.').toTypedArray()
            return if (split.size == 4) {
                if (split[3].indexOf(":", 0, false) > 0) {
                    ip = ip.substring(0, ip.indexOf(":", 0, false))
                }
                val pa =
                    "^([01]?[0-9]?[0-9]|2[0-4][0-9]|25[0-5])\\.([01]?[0-9]?[0-9]|2[0-4][0-9]|25[0-5])\\.([01]?[0-9]?[0-9]|2[0-4][0-9]|25[0-5])\\.([01]?[0-9]?[0-9]|2[0-4][0-9]|25[0-5])\$"
                Regex(pa).matches(ip)
            } else {
                isIpv6(ip)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            return false
        }
    }

    @JvmStatic
    fun isIpv6(value: String): Boolean {
        val ipv6 =
            "^((?:[0-9A-Fa-f]{1,4}))?((?::[0-9A-Fa-f]{1,4}))*::((?:[0-9A-Fa-f]{1,4}))?((?::[0-9A-Fa-f]{1,4}))*|((?:[0-9A-Fa-f]{1,4}))((?::[0-9A-Fa-f]{1,4})){7}\$"
        var ipAddressResult = value
        // Strip surrounding brackets, e.g. "[::1]"
        ipAddressResult = if (ipAddressResult.indexOf("[") == 0 && ipAddressResult.lastIndexOf("]") > 0) {
            val result = ipAddressResult.drop(1)
            // Drops everything from the last ']' onward. For "[::1]", drop(1) gives "::1]", which
            // has length 4 with ']' at index 3, so dropLast(1) leaves "::1".
            result.dropLast(result.length - result.lastIndexOf("]"))
        } else {
            ipAddressResult
        }
        return Regex(ipv6).matches(ipAddressResult)
    }


    @JvmStatic
    fun isIpv4OrIpv6(value: String): Boolean {
        val isIpv4 =
            "^([01]?[0-9]?[0-9]|2[0-4][0-9]|25[0-5])\\.([01]?[0-9]?[0-9]|2[0-4][0-9]|25[0-5])\\.([01]?[0-9]?[0-9]|2[0-4][0-9]|25[0-5])\\.([01]?[0-9]?[0-9]|2[0-4][0-9]|25[0-5])\$"
        // Unlike isIpAddress, this applies no CIDR, port or mapped-prefix stripping before
        // matching.
        return Regex(isIpv4).matches(value) || isIpv6(value)
    }

    @JvmStatic
    fun isDnsScheme(pDnsStr: String): Boolean {
        // Only the prefix is tested, so any string starting with these letters counts as a DNS
        // URL.
        return pDnsStr.startsWith("https") || pDnsStr.startsWith("tcp") || pDnsStr.startsWith("quic")
    }

    @JvmStatic
    fun getRemoteDns(): List<String> {
        val value = mmkvLazy.value as MMKV?
        val remoteDns = value?.decodeString("pref_remote_dns") ?: "1.1.1.1"
        val candidates = remoteDns.split(",").filter { isIpv4OrIpv6(it) || isDnsScheme(it) }
        if (candidates.isEmpty()) {
            return listOf("1.1.1.1")
        }
        return candidates
    }

    @JvmStatic
    fun getDomesticDns(): List<String> {
        val value = mmkvLazy.value as MMKV?
        val domesticDns = value?.decodeString("pref_domestic_dns") ?: "223.5.5.5"
        val candidates = domesticDns.split(",").filter { isIpv4OrIpv6(it) || isDnsScheme(it) }
        if (candidates.isEmpty()) {
            return listOf("223.5.5.5")
        }
        return candidates
    }

    @JvmStatic
    fun generateUuid(): String {
        return try {
            // Gives 32 hex characters with the hyphens removed; the empty string is only the error
            // fallback.
            UUID.randomUUID().toString().replace("-", "")
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
    }

    @JvmStatic
    fun parseIntOrDefault(defaultValue: Int, value: String?): Int {
        if (value == null) return defaultValue
        return try {
            value.toInt()
        } catch (e: Exception) {
            e.printStackTrace()
            defaultValue
        }
    }

    @JvmStatic
    fun requestPermission(context: Context) {
        if (NotificationHelper.isSupported()) {
            NotificationHelper.openSettings(context, 4)
        } else {
            NotificationHelper.openFallbackSettings(context, 47)
        }
    }
}
