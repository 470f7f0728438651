/*
 * Queries a content provider by URI with an optional projection and optional selection arguments;
 * the returned cursor may be null.
 */
package provider

import android.database.Cursor
import android.net.Uri

/** A content provider to query; close releases it. */
interface ContentQuery {
    fun query(uri: Uri, projection: Array<String?>?, selectionArgs: Array<String?>?): Cursor?

    fun close()
}
