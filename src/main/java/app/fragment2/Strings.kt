/*
 * Joins four strings. Null parts after the first are appended as the text "null", as
 * StringBuilder.append does.
 */
package app.fragment2

/**
 * The four-part string join that callers reach under this name (FragmentUtils.concatFour is the same join).
 */
object Strings {
    @JvmStatic
    fun concat(first: String, second: String?, third: String?, fourth: String?): String =
        StringBuilder(first).append(second).append(third).append(fourth).toString()
}
