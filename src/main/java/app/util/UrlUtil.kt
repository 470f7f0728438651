/*
 * Strips the fragment, the query and trailing slashes before taking the last segment; a null URL
 * gives an empty name.
 */
package app.util

object UrlUtil {
    /**
     * The last path segment of [url] without query, fragment or extension:
     * "https://h/d/app-1.2.apk?x=1" gives "app-1.2".
     */
    @JvmStatic
    fun toFileName(url: String?): String {
        val name = (url ?: "").substringBefore('#').substringBefore('?').trimEnd('/').substringAfterLast('/')
        // Without a dot the whole segment is returned.
        return name.substringBeforeLast('.')
    }
}
