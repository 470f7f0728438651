/*
 * Lazily builds path's URL on each API domain; nextUrl steps through them.
 */
package app.web

import api.ApiDomainManager

/**
 * A relative page path tried on each API domain in turn: [index] is the domain in use,
 * [urls] the full page URL on every domain.
 */
class FallbackUrlState(private val path: String) {
    var index = 0
    val domains: Lazy<List<String>> = lazy { ApiDomainManager.getInstance().apiDomainList.map { it.domain } }
    val urls: Lazy<List<String>> = lazy { domains.value.map { buildUrl(it) } }

    fun buildUrl(domain: String): String = "https://" + domain + (if (path.startsWith("/")) path else "/$path")

    /** Moves to the next domain and gives the page URL there. */
    fun nextUrl(): String {
        // Increments before reading, so the first call returns the second domain's URL; past the
        // last one the list access throws.
        index++
        return urls.value[index]
    }
}
