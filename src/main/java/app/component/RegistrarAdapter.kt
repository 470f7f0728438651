/*
 * One object stands in for many single-method interfaces, and the integer kind fixed at
 * construction picks what each method does. The kind is the only state, so one instance acts for
 * one purpose. Some branches read Android data: transport contexts from a SQLite events table,
 * cursor row counts, and the app's target or minimum SDK. Others hand off to static factory
 * methods on Firebase registrars, forward storage snapshots to listener callbacks, or apply window
 * insets as view padding. Any kind a method does not name falls to that method's last branch.
 */
package app.component

import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.os.Build
import android.util.Base64
import android.view.View
import app.ads.ResultCallback
import app.components.ComponentFactory
import app.components.VersionExtractor
import app.container.ComponentContainer
import app.encoding.EventEncoders
import app.filter.ClassFilter
import app.filter.ValueFunction
import app.persistence.StoreFunction
import app.priority.PriorityMapping
import app.provider.ValueProvider
import app.sessions.SessionEvent
import app.storage.ProgressListenerHolder
import app.storage.StateListenerHolder
import app.tasks.FailureListener
import app.view.InsetsCompat
import app.view.InsetsListener
import app.util.DataHolder
import com.google.android.datatransport.Priority
import com.google.common.collect.TreeBasedTable
import com.google.firebase.datatransport.TransportRegistrar
import com.google.firebase.installations.FirebaseInstallationsRegistrar
import com.google.firebase.perf.FirebasePerfRegistrar
import com.google.firebase.sessions.FirebaseSessionsRegistrar
import com.google.firebase.storage.n_2
import com.google.firebase.storage.p_2
import java.nio.charset.Charset

/**
 * 安卓相关的Adapter
 */
class RegistrarAdapter(val kind: Int) :
    ComponentFactory,
    StoreFunction,
    VersionExtractor,
    InsetsListener,
    FailureListener,
    ValueProvider,
    ClassFilter,
    ValueFunction,
    n_2,
    ResultCallback {

    /**
     * The SQL result, cursor and encoder branches are chosen by kind; every other kind treats t as
     * a Map, so a wrong argument type fails with ClassCastException.
     */
    override fun apply(t: Any?): Any? {
        when (kind) {
            7 -> {
                t as SQLiteDatabase
                // The join keeps only contexts with at least one row in events, and distinct
                // collapses a context with many events into one row; columns 1 to 3 are
                // backend_name, priority and extras in select order.
                t.rawQuery(
                    "SELECT distinct t._id, t.backend_name, t.priority, t.extras FROM transport_contexts AS t, events AS e WHERE e.context_id = t._id",
                    arrayOfNulls<String>(0)
                ).use { cursor ->
                    val list = ArrayList<Any?>()
                    // Each row becomes one built object, so a database with no events returns an
                    // empty list.
                    while (cursor.moveToNext()) {
                        val builder = TransportContext.builder()
                        builder.setBackendName(cursor.getString(1))
                        // Priority is stored as an int and turned back into a Priority through
                        // PriorityMapping.
                        builder.priority = PriorityMapping.valueOf(cursor.getInt(2))
                        val extras = cursor.getString(3)
                        // Extras are kept as Base64 text with flag 0 (Base64.DEFAULT); a NULL
                        // column stays null instead of becoming an empty array.
                        builder.extras = if (extras == null) null else Base64.decode(extras, 0)
                        list.add(builder.buildTransportEvent())
                    }
                    // Returning from inside use still closes the cursor, and it is also closed if
                    // a row throws.
                    return list
                }
            }
            8 -> {
                t as Cursor
                // True only when the cursor has rows: a count of 0 gives false, 3 gives true.
                return (t.count > 0)
            }
            9 -> {
                t as SessionEvent
                // The event is encoded to a string first and then turned into UTF-8 bytes.
                val str3 = EventEncoders.ENCODER.encode(t)
                val charset: Charset = Charset.forName("UTF-8")
                val bytes = (str3.toByteArray(charset))
                return bytes
            }
            else -> {
                return (t as Map<*, *>).keys.iterator()
            }
        }
    }

    /**
     * Kind 14 gives 2 and every other kind gives 3.
     */
    override fun get(): Any {
        when (kind) {
            14 -> {
                return (2)
            }
            else -> {
                return (3)
            }
        }
    }

    /**
     * Each listed kind passes the container to one static factory method; any unlisted kind goes
     * to FirebasePerfRegistrar.a.
     */
    override fun getComponents(container: ComponentContainer): Any? {
        when (kind) {
            11 ->
                return (TransportRegistrar.c(container))
            12 ->
                return (TransportRegistrar.b(container))

            13 ->
                return (TransportRegistrar.a(container))

            16 ->
                return (FirebaseInstallationsRegistrar.a(container))

            19 ->
                return (FirebaseSessionsRegistrar.f(container))

            20 ->
                return (FirebaseSessionsRegistrar.e(container))

            21 ->
                return (FirebaseSessionsRegistrar.d(container))

            22 ->
                return (FirebaseSessionsRegistrar.c(container))

            23 ->
                return (FirebaseSessionsRegistrar.a(container))

            24 ->
                return (FirebaseSessionsRegistrar.b(container))

            else -> {
                return (FirebasePerfRegistrar.a(container))
            }
        }
    }

    /**
     * Kind 28 reports the target SDK; every other kind reports the minimum SDK, and both give an
     * empty string when nothing can be read.
     */
    override fun getSdkVersionString(context: Context): String {
        when (kind) {
            28 -> {
                val appInfo = context.getApplicationInfo()
                return appInfo?.targetSdkVersion?.toString() ?: ""
            }
            else -> {
                val appInfo = context.getApplicationInfo()
                return when {
                    // ApplicationInfo.minSdkVersion exists only from API 24, so on API 23 this
                    // returns "" even when appInfo is present.
                    appInfo != null && Build.VERSION.SDK_INT >= 24 -> appInfo.minSdkVersion.toString()
                    else -> ""
                }
            }
        }
    }

    /**
     * This ignores kind and is true only for interface classes, so a non-Class argument throws.
     */
    override fun invoke(o: Any?): Boolean {
        return (o as Class<*>).isInterface
    }

    /**
     * Kind 25 expects a progress-listener holder and any other kind a state-listener holder;
     * either way the snapshot goes unchanged to the holder's callback.
     */
    override fun b(obj: Any?, snapshot: p_2) {
        when (kind) {
            25 -> {
                val fn = (obj as ProgressListenerHolder)
                fn.callback.invoke(snapshot)
            }
            else -> {
                val holder = (obj as StateListenerHolder)
                val fn = holder.callback
                fn.invoke(snapshot)
            }
        }
    }

    override fun onApplyWindowInsets(view: View, insets: InsetsCompat): InsetsCompat {
        // The type mask 135 is passed to getInsets as is, and its four edges become the view's
        // padding.
        val systemInsets = insets.impl.getInsets(135)
        // The insets replace the padding on every side, so repeated calls give the same padding.
        view.setPadding(
            (systemInsets.left),
            (systemInsets.top),
            (systemInsets.right),
            (systemInsets.bottom)
        )
        // The listener hands back CONSUMED rather than the insets it received.
        return InsetsCompat.CONSUMED
    }

    /**
     * Failures are accepted and dropped, with no logging or retry.
     */
    override fun onFailure(exception: Exception) {
        return
    }
}

/** Where events go (backend name, extras, priority); its builder is a DataHolder, which builds core.TransportInfo. */
object TransportContext {
    /**
     * Each call gives a new DataHolder, so rows built in a loop never share state.
     */
    @JvmStatic
    fun builder(): DataHolder = DataHolder(1)
}

/** The builder's priority: buildTransportEvent reads it from extra. */
private var DataHolder.priority: Priority?
    get() = extra as Priority?
    set(value) {
        // Priority is stored in the holder's extra field, next to the extras kept in holder.
        extra = value
    }

/** The builder's extras: buildTransportEvent reads them from holder. */
private var DataHolder.extras: ByteArray?
    get() = holder as ByteArray?
    set(value) {
        // A null here clears any earlier extras.
        holder = value
    }
