// Stand-in for Play services DynamiteModule.VersionPolicy.IVersions (local and remote module versions).
package app.modules

import android.content.Context

interface VersionSource {
    fun localVersion(context: Context, name: String): Int
    fun remoteVersion(context: Context, name: String, flag: Boolean): Int
}
