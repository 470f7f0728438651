/*
 * Maps a resource id to its content file under the cache directory. The id's hashCode picks one of
 * bucketCount sub-folders, and the file is named after the id with a .cnt suffix.
 * IncompleteWriteException marks a cache file that came out short.
 */
package diskcache

import java.io.File
import java.io.IOException

/** A disk cache folder: each resource id has its content file in one of [bucketCount] sub-folders. */
class DiskStore(@JvmField val directory: File) {
    fun getContentFile(resourceId: String?): File {
        val id = resourceId ?: ""
        // floorMod keeps the bucket in 0..bucketCount-1 even for negative hashes. For example, a
        // hash of -7 with 100 buckets gives folder 93. A null id becomes "", whose hash 0 picks
        // folder 0. A bucketCount of 0 makes floorMod throw ArithmeticException.
        val bucket = Math.floorMod(id.hashCode(), bucketCount)
        return File(File(directory, bucket.toString()), "$id.cnt")
    }

    companion object {
        @JvmField
        var bucketCount: Int = 100
    }
}

/** A cache file that ended shorter than what was written to it. */
class IncompleteWriteException(message: String) : IOException(message)
