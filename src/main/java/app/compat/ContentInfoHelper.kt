/*
 * Static forwards to ContentInfo.Builder, so callers create a builder and set its extras, flags
 * and link URI through one helper.
 */
package app.compat

import android.content.ClipData
import android.net.Uri
import android.os.Bundle
import android.view.ContentInfo

/**
 * API 31 ContentInfo.Builder calls kept in one place, so older devices never load them unless called.
 */
object ContentInfoHelper {
    @JvmStatic
    fun newBuilder(clip: ClipData?, source: Int): ContentInfo.Builder = ContentInfo.Builder(clip!!, source)

    @JvmStatic
    fun setExtras(builder: ContentInfo.Builder, extras: Bundle?) {
        builder.setExtras(extras)
    }

    @JvmStatic
    fun setFlags(builder: ContentInfo.Builder, flags: Int) {
        builder.setFlags(flags)
    }

    @JvmStatic
    fun setLinkUri(builder: ContentInfo.Builder, uri: Uri?) {
        builder.setLinkUri(uri)
    }
}
