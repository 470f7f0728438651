/*
 * A shared matcher. The white list is a plain ArrayList, so code that reads or replaces it holds
 * lock while doing so.
 */
package app.cookie

import app.logging.Logger
import java.net.URL

/**
 * Finds which white-listed or API domain a page URL belongs to, so the app's cookies are set for
 * it. The config reply (ConfigObserver) replaces the white list under [lock].
 */
object DomainMatcher {
    @JvmField
    val logger = Logger("DomainMatcher")

    @JvmField
    val lock = Any()

    /** The config's cookiesDomainWhiteList; tried first. */
    @JvmField
    val domainWhiteList: MutableList<String> = ArrayList()

    /** True when the URL's host is [domain] or one of its subdomains. */
    @JvmStatic
    fun matches(url: String, domain: String?): Boolean {
        if (domain.isNullOrEmpty()) return false
        // A URL that can't be parsed counts as no match.
        val host = try {
            URL(url).host
        } catch (e: Exception) {
            return false
        }
        // The match ignores case and needs a dot before the domain: for domain "a.com", host
        // "x.a.com" matches but "xa.com" does not.
        return host.equals(domain, true) || host.endsWith(".$domain", true)
    }
}
