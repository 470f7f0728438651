/*
 * One object implements many callback interfaces. The constructor's kind chooses what supply and
 * get return, and every other method is a constant or does nothing. supply reads one typed value
 * through two chained calls per kind. get builds either a scheduler configuration for kind 14 or a
 * new ModelInstance. The companion lazily keeps one kind-0 and one kind-20 instance, and neither
 * has kind 14, so their get returns ModelInstance.
 */
package providers

import app.measurement.support.FlagSupplier

import android.graphics.Bitmap
import android.os.Bundle

import cache.CachedReference
import cache.FrameCache

import com.google.android.datatransport.Priority
import com.google.android.datatransport.runtime.scheduling.jobscheduling.SchedulerConfig.Flag
import com.google.android.gms.internal.measurement.Q3_2
import com.google.android.gms.internal.measurement.S3_2
import com.google.android.gms.internal.measurement.a3_2
import com.google.android.gms.internal.measurement.c3_2
import com.google.android.gms.internal.measurement.c4_2
import com.google.android.gms.internal.measurement.e4_2
import com.google.android.gms.internal.measurement.g3_2
import com.google.android.gms.internal.measurement.h4_2
import com.google.android.gms.internal.measurement.i3
import com.google.android.gms.internal.measurement.j4_2
import com.google.android.gms.internal.measurement.l3_2
import com.google.android.gms.internal.measurement.n3
import com.google.android.gms.internal.measurement.n4_2
import com.google.android.gms.internal.measurement.p4_2
import com.google.android.gms.internal.measurement.s3
import com.google.android.gms.internal.measurement.u3_2
import com.google.gson.internal.ObjectConstructor

import javax.inject.Provider as InstanceFactory

import events.Listener

import rx.functions.Action1 as Action

import java.util.Arrays
import java.util.Collections
import java.util.HashMap
import java.util.HashSet
import java.util.TreeMap

import logging.Logger

import model.ModelInstance

import com.facebook.common.references.ResourceReleaser as Recycler

import rx.exceptions.OnErrorNotImplementedException

import com.google.android.datatransport.runtime.scheduling.jobscheduling.SchedulerConfig.ConfigValue as PrioritySettings
import com.google.android.datatransport.runtime.scheduling.jobscheduling.SchedulerConfig as SchedulerSettings

import state.BundleReceiver

import time.ClockSource

/**
 * kind is fixed at construction and only supply and get read it. Any unmatched value falls into
 * the else branch of each when.
 */
class DefaultProvider(val kind: Int) : Recycler<Any>,
        FlagSupplier, InstanceFactory<Any?>, BundleReceiver, Logger, ObjectConstructor<Any>, FrameCache, Listener, Action<Any?> {
    /**
     * Each branch first calls get() on a v field and discards the result, then reads a() from a
     * second object and casts it. A different runtime type throws ClassCastException. Kinds 2–4,
     * 8, 11, 12 and the else branch give Boolean, 5 and 7 give Int, 6 and 9 give Long, and 10
     * gives a nullable String.
     */
    override fun supply(): Any? = when (kind) {
        2 -> {
            h4_2.v.get()
            j4_2.d.a() as Boolean
        }
        3 -> {
            n4_2.v.get()
            p4_2.b.a() as Boolean
        }
        4 -> {
            l3_2.v.get()
            n3.a.a() as Boolean
        }
        // toInt keeps only the low 32 bits of the Long, so 5_000_000_000 becomes 705032704.
        5 -> {
            a3_2.v.get()
            (c3_2.W.a() as Long).toInt()
        }
        6 -> {
            a3_2.v.get()
            (c3_2.P.a() as Long).toLong()
        }
        7 -> {
            a3_2.v.get()
            (c3_2.a0.a() as Long).toInt()
        }
        8 -> {
            g3_2.v.get()
            i3.d.a() as Boolean
        }
        9 -> {
            a3_2.v.get()
            (c3_2.M.a() as Long).toLong()
        }
        10 -> {
            a3_2.v.get()
            (c3_2.e0.a() as String?)
        }
        11 -> {
            c4_2.v.get()
            e4_2.a.a() as Boolean
        }
        12 -> {
            s3.v.get()
            u3_2.a.a() as Boolean
        }
        else -> {
            Q3_2.v.get()
            S3_2.a.a() as Boolean
        }
    }

    /**
     * Returns a new TreeMap on each call. It has no comparator, so its keys must be mutually
     * Comparable or insertion throws ClassCastException.
     */
    override fun construct(): Any = TreeMap<Any, Any>()
    /**
     * Only kind 14 builds a scheduler configuration. Every other kind returns a fresh
     * ModelInstance on each call.
     */
    override fun get(): Any? = when (kind) {
        14 -> {
            // Delays per priority; VERY_LOW also waits for the device to be idle
            val clock = ClockSource(14)
            val map = HashMap<Priority, PrioritySettings>()
            val priority = Priority.DEFAULT
            val set = Collections.emptySet<Flag>()
            if (set == null) {
                throw NullPointerException("Null flags")
            }
            // All three entries share the same second argument. Only the first argument (30000 for
            // DEFAULT, 1000 for HIGHEST, 86400000 for VERY_LOW) and the flag set differ.
            map[priority] = PrioritySettings(30000L, 86400000L, set)
            val priority1 = Priority.HIGHEST
            val set1 = Collections.emptySet<Flag>()
            if (set1 == null) {
                throw NullPointerException("Null flags")
            }
            map[priority1] = PrioritySettings(1000L, 86400000L, set1)
            val priority2 = Priority.VERY_LOW
            if (Collections.emptySet<Flag>() == null) {
                throw NullPointerException("Null flags")
            }
            // The wrapper keeps the stored flag set from being changed later through the
            // configuration.
            val set2 = Collections.unmodifiableSet(HashSet(Arrays.asList(Flag.DEVICE_IDLE)))
            if (set2 == null) {
                throw NullPointerException("Null flags")
            }
            map[priority2] = PrioritySettings(86400000L, 86400000L, set2)
            // Any Priority constant left without an entry makes get throw IllegalStateException
            // instead of returning a partial configuration.
            if (map.keys.size < Priority.values().size) {
                throw IllegalStateException("Not all priorities have been configured")
            }
            HashMap<Priority, PrioritySettings>()
            // The result pairs the ClockSource with the priority map filled above.
            SchedulerSettings(clock, map)
        }
        else -> ModelInstance()
    }

    /**
     * Rethrows the received error wrapped in OnErrorNotImplementedException. A null or
     * non-Throwable argument fails the cast first.
     */
    override fun call(throwable: Any?) {
        throw OnErrorNotImplementedException(throwable as Throwable)
    }

    /**
     * The Logger methods of this class ignore their arguments, log nothing and return 0.
     */
    override fun error(message: Any, tag: String): Int 
                                                      = 0
    override fun receive(bundle: Bundle?) {}
    /**
     * The frame cache never holds frames: lookups return null, contains is false, and the store
     * and clear callbacks do nothing.
     */
    override fun getReusableFrame(): CachedReference? 
                                         = null

    override fun getFrame(position: Int): CachedReference? 
                                               = null

    override fun getFallbackFrame(): CachedReference? 
                                         = null

    override fun onFrameRendered(position: Int, bitmapReference: CachedReference) {}
    override fun onFramePrepared(position: Int, bitmapReference: CachedReference) {}
    override fun contains(position: Int): Boolean 
                                          = false

    override fun clear() {}
    /**
     * Recycles the bitmap immediately, so the caller must not draw it afterwards. The argument
     * must be an android Bitmap.
     */
    override fun release(bitmap: Any) {
        (bitmap as Bitmap).recycle()
    }

    override fun warn(tag: String, message: String): Int 
                                                           = 0
    override fun info(tag: String, message: String): Int 
                                                           = 0
    override fun debug(tag: String, message: String): Int 
                                                           = 0
    override fun warn(tag: String, format: String, vararg args: Any?): Int 
                                                                            = 0
    override fun info(tag: String, format: String, vararg args: Any?): Int 
                                                                            = 0
    override fun debug(tag: String, format: String, vararg args: Any?): Int 
                                                                            = 0
    override fun error(tag: String, format: String, vararg args: Any?): Int 
                                                                            = 0
    override fun error(
        tag: String, e: Exception, format: String, vararg args: Any?
    ): Int 
        = 0

    /**
     * Lazily created shared instances. Both fields are public vars, so outside code can replace or
     * reset them.
     */
    companion object {
        @JvmField
        var instance: DefaultProvider? = null
        @JvmField
        var secondary: DefaultProvider? = null
        /**
         * The lock on the companion keeps two threads from each creating a kind-0 instance.
         */
        @Synchronized
        fun getInstance(): DefaultProvider? {
            if (instance == null) {
                instance = DefaultProvider(0)
            }
            return instance
        }

        /**
         * Creates the kind-20 instance on first access and returns the same one afterwards.
         */
        val secondaryInstance: DefaultProvider?
            get() {
                if (secondary == null) {
                    secondary = DefaultProvider(20)
                }
                return secondary
            }
    }
}
