/*
 * A builder contract: flags, link and extras are set in any order, then build() yields the payload
 * that wraps the platform's content description.
 */
package app.content

import android.net.Uri
import android.os.Bundle

/** Builds content handed to a view: its flags, link and extras. */
interface ContentBuilder {
    fun setFlags(t: Int)

    fun setLinkUri(uri: Uri?)

    fun setExtras(bundle: Bundle?)

    fun build(): ContentPayload
}

/** Content built by a [ContentBuilder]; [info] is the platform's content description. */
class ContentPayload(@JvmField val info: Any)
