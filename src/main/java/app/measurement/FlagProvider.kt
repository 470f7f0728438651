/*
 * Packs many small, unrelated callbacks into one class that implements a set of interfaces, with
 * the integer type choosing what get and supply return. Most members ignore the type. release
 * closes a resource and ignores IO errors, and getTime reads the elapsed-realtime clock. The
 * version lookups delegate to ModuleVersions, and call forwards errors to the global plugin error
 * handler. then completes with true, and construct makes an empty map. A process-wide instance
 * with type 0 is created lazily under a lock.
 */
package app.measurement

import android.content.Context
import android.os.SystemClock
import com.google.android.gms.tasks.Tasks
import com.facebook.imagepipeline.request.ImageRequest as ContentEntry
import app.dialog.DialogBinding
import rx.functions.Action1 as EventAction
import app.measurement.support.FlagSupplier
import rx.plugins.RxJavaPlugins as ErrorHooks
import javax.inject.Provider as ValueProvider
import com.facebook.common.internal.Closeables as Closer
import com.facebook.common.references.ResourceReleaser
import app.modules.ModuleVersions
import app.modules.VersionSource
import com.facebook.common.internal.Supplier as InstanceProvider
import app.settings.SettingsStore
import com.google.android.gms.tasks.Task as PendingTask
import com.google.android.gms.tasks.SuccessContinuation as ResultContinuation
import com.google.android.datatransport.runtime.time.Clock
import com.google.android.gms.internal.measurement.A3_2
import com.google.android.gms.internal.measurement.J3_2
import com.google.android.gms.internal.measurement.L3_2
import com.google.android.gms.internal.measurement.Q3_2
import com.google.android.gms.internal.measurement.S3_2
import com.google.android.gms.internal.measurement.a3_2
import com.google.android.gms.internal.measurement.b4_2
import com.google.android.gms.internal.measurement.c3_2
import com.google.android.gms.internal.measurement.d4_2
import com.google.android.gms.internal.measurement.h4_2
import com.google.android.gms.internal.measurement.i4_2
import com.google.android.gms.internal.measurement.j4_2
import com.google.android.gms.internal.measurement.k4_2
import com.google.android.gms.internal.measurement.r3
import com.google.android.gms.internal.measurement.t3_2
import com.google.android.gms.internal.measurement.y3_2
import com.google.gson.internal.LinkedTreeMap
import com.google.gson.internal.ObjectConstructor
import java.io.Closeable
import java.io.IOException
import java.util.LinkedHashSet

/**
 * Multi-purpose provider; [type] selects what [get] and [supply] return.
 */
class FlagProvider(val type: Int) : ResultContinuation<Void?, Boolean>, ValueProvider<Any>, FlagSupplier,
    EventAction<Throwable>, ObjectConstructor<Any>, InstanceProvider<Any>, ResourceReleaser<Closeable>, Clock, VersionSource {

    /**
     * The no-argument form uses type 20, which both get and supply treat like any unlisted type.
     */
    constructor() : this(20) {
        LinkedHashSet<Any>(20)
    }

    /**
     * The binding is not stored; it only selects type 21, the settings-store branch of get.
     */
    constructor(binding: DialogBinding) : this(21)

    override fun release(closeable: Closeable) {
        try {
            // The second argument asks the helper to swallow IO errors itself; any IOException
            // that still escapes is ignored by the catch below.
            Closer.close(closeable, true)
        } catch (e: IOException) {
            // close failures are ignored
        }
    }

    override fun getTime(): Long {
        // Elapsed realtime counts from boot including deep sleep, so it only moves forward and is
        // unaffected by wall-clock changes.
        return SystemClock.elapsedRealtime()
    }

    override fun localVersion(context: Context, name: String): Int {
        return ModuleVersions.localVersion(context, name)
    }

    override fun call(error: Throwable) {
        // fails when no error handler is set
        ErrorHooks.getInstance().errorHandler!!.handleError(error)
    }

    override fun remoteVersion(context: Context, name: String, flag: Boolean): Int {
        return ModuleVersions.remoteVersion(context, name, flag)
    }

    /**
     * Type 21 returns a freshly created settings store after checking it is not null; every other type
     * returns true.
     */
    override fun get(): Any {
        return when (type) {
            21 -> {
                val store = SettingsStore.create()
                checkNotNull(store)
                store
            }
            else -> true
        }
    }

    override fun then(result: Void?): PendingTask<Boolean> {
        // The finished task's result is ignored, and the continuation is an already completed task
        // holding true.
        return Tasks.forResult(true)
    }

    /**
     * Each call returns a new, empty map that keeps insertion order.
     */
    override fun construct(): Any = LinkedTreeMap<Any, Any>()

    /**
     * Each branch first calls get on one provider and discards the result, then reads a single
     * value. Types 5, 8 and 9 narrow a Long with toInt, which keeps only the low 32 bits of values
     * outside the Int range.
     */
    override fun supply(): Any {
        return when (type) {
            2 -> {
                h4_2.v.get()
                j4_2.i.a() as Boolean
            }
            3 -> {
                r3.v.get()
                t3_2.a.a() as Boolean
            }
            4 -> {
                J3_2.v.get()
                L3_2.a.a() as Boolean
            }
            5 -> {
                a3_2.v.get()
                (c3_2.Y.a() as Long).toInt()
            }
            6 -> {
                a3_2.v.get()
                c3_2.h.a() as Long
            }
            7 -> {
                a3_2.v.get()
                c3_2.X.a() as Long
            }
            8 -> {
                b4_2.v.get()
                (d4_2.d.a() as Long).toInt()
            }
            9 -> {
                a3_2.v.get()
                (c3_2.v.a() as Long).toInt()
            }
            10 -> {
                h4_2.v.get()
                j4_2.c.a() as Boolean
            }
            11 -> {
                y3_2.v.get()
                A3_2.a.a() as Boolean
            }
            12 -> {
                i4_2.v.get()
                k4_2.a.a() as Boolean
            }
            else -> {
                // Every type not listed above ends here, including 0, 1, 20 and 21.
                Q3_2.v.get()
                S3_2.b.a() as Boolean
            }
        }
    }

    companion object {
        @JvmField
        var instance: FlagProvider? = null

        @JvmStatic
        fun parseIdFromPath(entry: ContentEntry): Int {
            // Fails if the URI has no path, then drops the first character before parsing. For
            // example, a path of /42 gives 42, and any non-numeric remainder throws
            // NumberFormatException.
            val path = checkNotNull(entry.sourceUri.path)
            return path.substring(1).toInt()
        }

        @JvmStatic
        @Synchronized
        fun getInstance(): FlagProvider {
            // Synchronization makes the check and the assignment one step, so concurrent first
            // callers share a single instance. Because the field is a public var, a value assigned
            // elsewhere is returned instead.
            if (instance == null) {
                instance = FlagProvider(0)
            }
            return instance!!
        }
    }
}
