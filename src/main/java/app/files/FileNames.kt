package app.files

object FileNames {
    /**
     * The last path segment of [url], query and fragment dropped: "https://h/d/a.zip?x=1" gives
     * "a.zip".
     */
    @JvmStatic
    fun fromUrl(url: String?): String =
        (url ?: "").substringBefore('#').substringBefore('?').trimEnd('/').substringAfterLast('/')
}
