/*
 * Reads a FileProvider's paths XML into a map from name to folder, and tests whether a path lies
 * under a given root. The of method finds the provider from its authority, walks the XML's start
 * tags, maps each known tag to a base folder, and stores the canonical base-plus-path under the
 * tag's name attribute.
 */
package app.provider

import android.content.Context
import android.content.pm.PackageManager
import android.os.Environment
import org.xmlpull.v1.XmlPullParser
import java.io.File

/**
 * The roots a FileProvider shares: each name of its paths resource (meta-data
 * android.support.FILE_PROVIDER_PATHS) with its folder, and the provider's authority.
 */
class FileRootStrategy(@JvmField val authority: String) {
    /**
     * A later entry whose name is already used replaces the earlier folder.
     */
    @JvmField
    val roots = HashMap<String, File>()

    companion object {
        @JvmStatic
        fun of(context: Context, authority: String): FileRootStrategy {
            val strategy = FileRootStrategy(authority)
            // Throws when the authority resolves to no provider.
            val info = context.packageManager.resolveContentProvider(authority, PackageManager.GET_META_DATA)
                ?: throw IllegalArgumentException("Couldn't find meta-data for provider with authority $authority")
            val parser = info.loadXmlMetaData(context.packageManager, "android.support.FILE_PROVIDER_PATHS")
                ?: throw IllegalArgumentException("Missing android.support.FILE_PROVIDER_PATHS meta-data")
            while (parser.next() != XmlPullParser.END_DOCUMENT) {
                if (parser.eventType != XmlPullParser.START_TAG) continue
                // Unknown tags are skipped, and so are null bases, such as external folders that
                // are missing.
                val base = when (parser.name) {
                    "root-path" -> File("/")
                    "files-path" -> context.filesDir
                    "cache-path" -> context.cacheDir
                    "external-path" -> Environment.getExternalStorageDirectory()
                    "external-files-path" -> context.getExternalFilesDir(null)
                    "external-cache-path" -> context.externalCacheDir
                    else -> null
                } ?: continue
                // An entry without a name is skipped.
                val name = parser.getAttributeValue(null, "name") ?: continue
                // A missing path attribute means the base folder itself. canonicalFile resolves ..
                // and links, so the stored folder is a real path.
                strategy.roots[name] = File(base, parser.getAttributeValue(null, "path") ?: "").canonicalFile
            }
            return strategy
        }

        /** Whether the file path is the root path or lies under it. */
        @JvmStatic
        fun belongsToRoot(filePath: String, rootPath: String): Boolean {
            // Trailing slashes are dropped so that a match needs a separator: root /data/files/
            // matches /data/files and /data/files/a.txt but not /data/filesX. Root / trims to
            // empty, so every path that starts with / matches.
            val root = rootPath.trimEnd('/')
            return filePath == root || filePath.startsWith("$root/")
        }
    }
}
