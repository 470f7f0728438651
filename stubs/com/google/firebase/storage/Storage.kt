// Stand-in for Firebase Storage (FirebaseStorage, StorageReference; short names k_2/q_2 upload task, p_2 snapshot, n_2 raiser): an upload copies the file into a local folder.
@file:Suppress("ClassName")

package com.google.firebase.storage

import android.net.Uri
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.Task
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.security.MessageDigest
import java.util.concurrent.Executor

/** The storage of one bucket; uploads land under [root]/<bucket>/. */
class FirebaseStorage(@JvmField val d: String) {
    companion object {
        /** Where the local buckets live. */
        @JvmField var root = File(System.getProperty("java.io.tmpdir"), "firebase-storage")

        /** The bucket used when the app names none. */
        @JvmField var defaultBucket = "default-bucket"

        /** The storage for the app's bucket, or for the bucket of [uri] (gs://bucket). */
        @JvmStatic
        fun getInstance(app: Any?, uri: Any?): FirebaseStorage = FirebaseStorage((uri as? Uri)?.authority ?: uri?.let { Uri.parse(it.toString()).authority } ?: defaultBucket)
    }
}

/** A path in a bucket. */
class StorageReference(@JvmField val uri: Uri, @JvmField val storage: FirebaseStorage) {
    fun file(): File = File(File(FirebaseStorage.root, storage.d), uri.path ?: "")
}

/** What a listener is told: bytes sent, and the stored object's metadata once done. */
class p_2(
    @JvmField val bytesTransferred: Long,
    @JvmField val totalByteCount: Long,
    @JvmField val path: String,
    @JvmField val sizeBytes: Long,
    @JvmField val md5Hash: String?,
    @JvmField val updatedTimeMillis: Long,
)

/** Told of an upload's progress. */
fun interface OnProgressListener<T> {
    fun onProgress(snapshot: T)
}

/** Hands a snapshot to one listener. */
interface n_2 {
    fun b(listener: Any?, snapshot: p_2)
}

class StorageException(@JvmField val errorCode: Int, message: String?, cause: Throwable?) : Exception(message, cause) {
    companion object {
        const val ERROR_UNKNOWN = -13000
        const val ERROR_OBJECT_NOT_FOUND = -13010
    }
}

/** A storage task: queued (u(2)), run (x()), then finished (q()), which tells the listeners. */
abstract class k_2 : Task<Any?>() {
    @Volatile @JvmField var state = 1
    @JvmField var snapshot: p_2? = null
    @JvmField var error: Exception? = null

    /** Listeners by kind: c failure, d complete, e progress, f canceled, g paused. */
    @JvmField val c = Listeners(FAILURE)
    @JvmField val d = Listeners(COMPLETE)
    @JvmField val e = Listeners(PROGRESS)
    @JvmField val f = Listeners(CANCELED)
    @JvmField val g = Listeners(PAUSED)

    /** Moves to [newState] (2 queued) when the task has not started; true if it moved. */
    @Synchronized
    fun u(newState: Int): Boolean {
        if (state != 1) return false
        state = newState
        return true
    }

    abstract fun x()

    /** Settles the final state and tells the listeners. */
    fun q() {
        synchronized(this) {
            if (state == SUCCESS || state == FAILED) return
            state = if (error == null && snapshot != null) SUCCESS else FAILED
            if (state == FAILED && error == null) error = StorageException(StorageException.ERROR_UNKNOWN, "upload did not finish", null)
        }
        if (state == SUCCESS) e.raiseAll()
        if (state == FAILED) c.raiseAll()
        d.raiseAll()
    }

    override fun isComplete() = state == SUCCESS || state == FAILED
    override fun isSuccessful() = state == SUCCESS
    /**
     * Returns the snapshot even before finishing or after a failure, unlike Play services tasks,
     * whose getResult throws IllegalStateException when not complete and RuntimeExecutionException
     * on failure.
     */
    override fun getResult(): Any? = snapshot
    override fun getException(): Exception? = error

    inner class Listeners(private val kind: Int) {
        private val listeners = ArrayList<Pair<Any, Executor?>>()

        /** Adds a listener; one added after the task finished hears at once. Progress is told once, when all bytes are stored. */
        fun b(listener: Any, executor: Executor?) {
            synchronized(this@k_2) { listeners.add(listener to executor) }
            if (isComplete()) raise(listener, executor)
        }

        internal fun raiseAll() = synchronized(this@k_2) { listeners.toList() }.forEach { raise(it.first, it.second) }

        @Suppress("UNCHECKED_CAST")
        private fun raise(listener: Any, executor: Executor?) {
            val call = when {
                kind == FAILURE && state == FAILED && listener is OnFailureListener -> Runnable { listener.onFailure(error!!) }
                kind == COMPLETE && listener is OnCompleteListener<*> -> Runnable { (listener as OnCompleteListener<Any?>).onComplete(this@k_2) }
                kind == PROGRESS && listener is OnProgressListener<*> && snapshot != null -> Runnable { (listener as OnProgressListener<p_2>).onProgress(snapshot!!) }
                else -> return
            }
            if (executor != null) executor.execute(call) else call.run()
        }
    }

    companion object {
        const val FAILURE = 0
        const val COMPLETE = 1
        const val PROGRESS = 2
        const val CANCELED = 3
        const val PAUSED = 4
        const val SUCCESS = 128
        const val FAILED = 64
    }
}

/** Uploads the file at [source] to [reference]: a copy into the bucket's local folder. */
class q_2(@JvmField val reference: StorageReference, @JvmField val source: Uri) : k_2() {
    override fun x() {
        try {
            val input = File(source.path ?: "")
            if (!input.isFile) throw StorageException(StorageException.ERROR_OBJECT_NOT_FOUND, "file not found: $source", null)
            val target = reference.file()
            target.parentFile?.mkdirs()
            val md5 = MessageDigest.getInstance("MD5")
            FileInputStream(input).use { from ->
                FileOutputStream(target).use { to ->
                    val buffer = ByteArray(8192)
                    while (true) {
                        val n = from.read(buffer)
                        if (n < 0) break
                        md5.update(buffer, 0, n)
                        to.write(buffer, 0, n)
                    }
                }
            }
            val size = target.length()
            val hash = android.util.Base64.encodeToString(md5.digest(), android.util.Base64.NO_WRAP)
            snapshot = p_2(size, input.length(), reference.uri.path ?: "", size, hash, target.lastModified())
        } catch (e: Exception) {
            error = e as? StorageException ?: StorageException(StorageException.ERROR_UNKNOWN, e.message, e)
        }
    }
}
