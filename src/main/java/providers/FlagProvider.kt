/*
 * A multi-purpose provider whose kind selects the flag value supply returns. construct and get
 * hand out a fresh concurrent map or single-thread executor on each call. The Logger overloads
 * expand format strings with a fixed locale and pass them to android Log, returning its result.
 * The companion's extractAndClose clones the bitmap reference of a static image and always closes
 * the reference it was given.
 */
package providers

import app.component.ExecutorWrapper

import app.measurement.support.FlagSupplier

import functions.Producer

import android.util.Log

import cache.CachedReference

import com.google.android.gms.internal.measurement.A3_2
import com.google.android.gms.internal.measurement.D3
import com.google.android.gms.internal.measurement.F3_2
import com.google.android.gms.internal.measurement.a3_2
import com.google.android.gms.internal.measurement.b4_2
import com.google.android.gms.internal.measurement.c3_2
import com.google.android.gms.internal.measurement.d4_2
import com.google.android.gms.internal.measurement.h4_2
import com.google.android.gms.internal.measurement.j4_2
import com.google.android.gms.internal.measurement.l3_2
import com.google.android.gms.internal.measurement.n3
import com.google.android.gms.internal.measurement.r3
import com.google.android.gms.internal.measurement.s3
import com.google.android.gms.internal.measurement.t3_2
import com.google.android.gms.internal.measurement.u3_2
import com.google.android.gms.internal.measurement.y3_2
import com.google.gson.internal.ObjectConstructor

import javax.inject.Provider as InstanceFactory

import com.facebook.imagepipeline.image.CloseableImage as ImageResource
import com.facebook.imagepipeline.image.CloseableStaticBitmap as StaticBitmapImage

import java.util.Locale
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executors

import logging.Logger

/**
 * kind is set at construction. Of the methods here, only supply branches on it with different
 * results.
 */
public class FlagProvider(public val kind: Int) : InstanceFactory<Any>, FlagSupplier, Logger, ObjectConstructor<Any>, Producer {

    /**
     * Each branch calls get() on a v field and ignores the result, then reads a() from another
     * object and casts it. A different runtime type throws ClassCastException. Kinds 5 and the
     * else branch give Int, 6, 7 and 8 give Long, 10 gives a nullable String, and the rest give
     * Boolean.
     */
    public override fun supply(): Any? = when (kind) {
        2 -> {
            h4_2.v.get()
            j4_2.j.a() as Boolean
        }
        3 -> {
            r3.v.get()
            t3_2.b.a() as Boolean
        }
        4 -> {
            l3_2.v.get()
            n3.b.a() as Boolean
        }
        // toInt truncates to the low 32 bits, so 4_294_967_297 becomes 1.
        5 -> {
            a3_2.v.get()
            (c3_2.S.a() as Long).toInt()
        }
        6 -> {
            a3_2.v.get()
            (c3_2.B.a() as Long).toLong()
        }
        7 -> {
            a3_2.v.get()
            (c3_2.y.a() as Long).toLong()
        }
        8 -> {
            b4_2.v.get()
            (d4_2.b.a() as Long).toLong()
        }
        9 -> {
            D3.v.get()
            F3_2.a.a() as Boolean
        }
        10 -> {
            a3_2.v.get()
            (c3_2.j.a() as String?)
        }
        11 -> {
            y3_2.v.get()
            A3_2.b.a() as Boolean
        }
        12 -> {
            s3.v.get()
            u3_2.b.a() as Boolean
        }
        else -> {
            // Every unmatched kind, including 17, reads c3_2.Z and narrows it to Int.
            a3_2.v.get()
            (c3_2.Z.a() as Long).toInt()
        }

    }

    /**
     * Returns a new map on each call, not a shared one. ConcurrentHashMap rejects null keys and
     * values with NullPointerException.
     */
    public override fun construct(): Any = ConcurrentHashMap<Any, Any>()

    /**
     * Each call starts a new single-thread executor and wraps it with 0. Nothing here keeps or
     * shuts it down.
     */
    public override fun get(): Any = ExecutorWrapper(Executors.newSingleThreadExecutor(), 0)

    /**
     * The format is expanded with Locale.CHINA rather than the device default. A format that
     * doesn't match args throws before anything is logged.
     */
    public override fun error(tag: String, format: String, vararg args: Any?): Int =
        when (kind) {
            17 -> Log.e(tag, String.format(Locale.CHINA, format, *args))
            else -> Log.e(tag, String.format(Locale.CHINA, format, *args))
        }

    /**
     * Passing e to Log.e adds its stack trace after the formatted message.
     */
    public override fun error(
        tag: String, e: Exception, format: String, vararg args: Any?
    ): Int = when (kind) {
        17 -> Log.e(tag, String.format(Locale.CHINA, format, *args), e)
        else -> Log.e(tag, String.format(Locale.CHINA, format, *args), e)
    }

    public override fun info(tag: String, format: String, vararg args: Any?): Int =
        when (kind) {
            17 -> Log.i(tag, String.format(Locale.CHINA, format, *args))
            else -> Log.i(tag, String.format(Locale.CHINA, format, *args))
        }

    public override fun debug(tag: String, format: String, vararg args: Any?): Int =
        when (kind) {
            17 -> Log.d(tag, String.format(Locale.CHINA, format, *args))
            else -> Log.d(tag, String.format(Locale.CHINA, format, *args))
        }

    public override fun warn(tag: String, format: String, vararg args: Any?): Int =
        when (kind) {
            17 -> Log.w(tag, String.format(Locale.CHINA, format, *args))
            else -> Log.w(tag, String.format(Locale.CHINA, format, *args))
        }

    /**
     * Unlike the other overloads, the message comes before the tag. Any object is accepted, and
     * its toString() is logged.
     */
    public override fun error(message: Any, tag: String): Int =
        when (kind) {
            17 -> Log.e(tag, message.toString())
            else -> Log.e(tag, message.toString())
        }

    public override fun warn(tag: String, message: String): Int =
        when (kind) {
            17 -> Log.w(tag, message.toString())
            else -> Log.w(tag, message.toString())
        }

    public override fun debug(tag: String, message: String): Int =
        when (kind) {
            17 -> Log.d(tag, message.toString())
            else -> Log.d(tag, message.toString())
        }

    public override fun info(tag: String, message: String): Int =
        when (kind) {
            17 -> Log.i(tag, message.toString())
            else -> Log.i(tag, message.toString())
        }

    

    /**
     * instance starts null and is not assigned anywhere in this class.
     */
    public companion object {
        @JvmField
        public var instance: FlagProvider? = null

        // Copies the bitmap reference of a static image and always closes the given reference
        @JvmStatic
        public fun extractAndClose(reference: CachedReference?): CachedReference? {
            // The finally closes the incoming reference on every path, including the early null
            // returns and a failed cast. The caller keeps ownership only of the returned clone.
            try {
                if (!CachedReference.isValid(reference)) {
                    return null
                }
                // Only an ImageResource goes on. It is then cast to StaticBitmapImage, so any
                // other ImageResource type throws ClassCastException.
                if (reference!!.get() is ImageResource) {
                    val image = reference.get() as ImageResource as StaticBitmapImage

                    // Cloning while holding the image's monitor keeps it from interleaving with
                    // other code that synchronizes on the same image.
                    synchronized(image) {
                        return image.cloneUnderlyingBitmapReference()
                    }
                } else {
                    return null
                }
            } finally {
                CachedReference.closeSafely(reference)
            }
        }
    }

}
