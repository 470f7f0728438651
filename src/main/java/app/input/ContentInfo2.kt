/*
 * Accessors for one piece of committed content: the raw platform object, its uri, its description
 * and its fallback uri, plus an onRelease hook.
 */
package app.input

import android.content.ClipDescription
import android.net.Uri

/** Content handed in by an input method: its uri, description, link and the platform info. */
interface ContentInfo2 {
    fun getData(): Any?

    fun getUri(): Uri?

    fun getDescription(): ClipDescription?

    fun getFallbackUri(): Uri?

    fun onRelease()
}
