package app.dispatch

import A7.A_2
import A7.f_2
import A7.v_2
import a8.X_2
import a8.d0
import app.vpn.InterstitialAdManager
import app.vpn.MainThreadHandlerCallback
import app.vpn.SplashAdManager
import android.app.ProgressDialog
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.datastore.core.F_2
import androidx.recyclerview.widget.RecyclerView
import api.ApiDomainManager as ApiDomainRepository
import com.valviza.unblock.free.accelerator.top.about.AboutActivity
import com.valviza.unblock.free.accelerator.top.about.TitleBarBinding
import com.valviza.unblock.free.accelerator.top.main.ServerSelectFragment2
import com.valviza.unblock.free.accelerator.top.message.MessageActivity
import com.valviza.unblock.free.accelerator.top.repository.entities.ApiDomain
import databinding.AboutV2Binding
import layouts.ActivityMessageBinding as MessageV2Binding
import com.valviza.unblock.free.accelerator.top.R
import api.ApiDomainManager as DomainManager
import h7.o0_2
import h7.q0_2
import h7.s0
import java.io.File
import java.lang.reflect.Modifier
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.PropertyReference1Impl
import kotlin.reflect.jvm.internal.impl.types.error.ErrorTypeKind

/**
 * Shared function object: [caseId] selects which body [invoke] runs, [value] is its captured argument.
 */
class SwitchLambda(
    @JvmField val value: Any?,
    @JvmField val caseId: Int,
) : Lambda<Any?>(0), () -> Any? {
    override fun invoke(): Any? {
        when (caseId) {
            0 -> {
                val packageScope = value as f_2
                val binaryClasses = (I8.a_2.m(packageScope.c.D, v_2.H[0]) as Map<*, *>).values
                val scopes = ArrayList<Any>()
                for (binaryClass in binaryClasses) {
                    val components = packageScope.b.v as z7.a_2
                    val packageFragment = packageScope.c
                    val scope = components.d.a(packageFragment, binaryClass as s7.b_2)
                    // A null scope is dropped, so the array holds only resolved scopes and may be
                    // empty.
                    if (scope != null) {
                        scopes.add(scope)
                    }
                }
                return (a.a_2.n(scopes) as Collection<U7.n_2>).toTypedArray()
            }

            1 -> {
                val changeOptions = M7.r_2.c
                val renderer = value as M7.u_2
                val oldOptions = renderer.a
                val newOptions = M7.A_2()
                val declaredFields = M7.A_2::class.java.declaredFields
                for (field in declaredFields) {
                    // Static fields are skipped; only per-instance option values are copied to the
                    // new object.
                    if ((field.modifiers and Modifier.STATIC) == 0) {
                        field.isAccessible = true
                        val property = field.get(oldOptions) as? M7.y_2
                        if (property != null) {
                            val name = field.name
                            name.startsWith("is")
                            PropertyReference1Impl(
                                M7.A_2::class,
                                field.name,
                                "get" + field.name.replaceFirstChar { it.uppercaseChar() },
                            )
                            // Each copied property is rebound to newOptions, so later changes land
                            // on the copy and the old renderer's options stay unchanged.
                            field.set(newOptions, M7.y_2(property.a, newOptions))
                        }
                    }
                }
                // changeOptions runs on the copy before the flag is set and the new renderer is
                // built from it.
                changeOptions.invoke(newOptions)
                newOptions.a = true
                return M7.u_2(newOptions)
            }

            2 -> {
                return (value as X_2).b()
            }

            3 -> {
                val result: ArrayList<ApiDomain> = ArrayList<ApiDomain>()
                result.add(DomainManager.getInstance().apiDomainCanUse)
                if (result.isEmpty()) {
                    DomainManager.getInstance()
                    result.addAll(DomainManager.getInstance().apiDomainList)
                } else {
                    DomainManager.getInstance()
                    val other: List<ApiDomain> = DomainManager.getInstance().apiDomainList
                    for (element in other) {
                        // The current domain is already first, so it is skipped in the full list
                        // and not logged or returned twice.
                        if (result[0].domain != element.domain) {
                            result.add(element)
                        }
                    }
                }
                result.forEachIndexed { i, domain ->
                    (value as ApiDomainRepository).logger.warn("mDomainList[$i]=$domain")
                }
                return result
            }

            4 -> {
                value as P7.m_2
                throw NullPointerException()
            }

            5 -> {
                // Bound to the main looper, so the callback runs on the UI thread whichever thread
                // creates the handler.
                return Handler(
                    Looper.getMainLooper(),
                    MainThreadHandlerCallback(value as InterstitialAdManager, 0),
                )
            }

            6 -> {
                return Handler(
                    Looper.getMainLooper(),
                    MainThreadHandlerCallback(value as SplashAdManager, 1),
                )
            }

            7 -> {
                val classScope = value as U7.h_2
                val declaredFunctions: List<*> = classScope.h()
                val fakeOverrides = ArrayList<Any?>(3)
                val containingClass = classScope.b
                val fromSupertypes = ArrayList<Any?>()
                for (supertype in containingClass.r().k()) {
                    fromSupertypes.addAll(
                        kotlin.collections.y_2.n((supertype as a8.B_2).k0(), null, 3) as Iterable<Any?>,
                    )
                }
                // Inherited members are grouped by name, then split into functions and the rest;
                // only functions are matched against declared members of the same name.
                val byName = fromSupertypes.filterIsInstance<n7.c_2>().groupBy { it.name }
                for ((name, group) in byName) {
                    val byKind = group.groupBy { it is n7.t_2 }
                    for ((isFunction, descriptors) in byKind) {
                        val fromCurrent = if (isFunction) {
                            declaredFunctions.filter { (it as q7.o_2).name == name }
                        } else {
                            emptyList()
                        }
                        // Results are collected into fakeOverrides, which is appended after the
                        // declared functions.
                        N7.o_2.c.h(name, descriptors, fromCurrent, containingClass, U7.g(fakeOverrides, classScope))
                    }
                }
                // Declared functions come first, followed by the collected fake overrides.
                return (declaredFunctions as Collection<Any?>) + (j8.p_2.e(fakeOverrides) as Iterable<Any?>)
            }

            8 -> {
                val scope = (value as () -> Any?).invoke() as U7.n_2
                // Scopes of the U7.j_2 kind are unwrapped through h(); any other scope is returned
                // as is.
                return if (scope is U7.j_2) scope.h() else scope
            }

            9 -> {
                val scope = value as U7.s_2
                return scope.h(kotlin.collections.y_2.n(scope.b, null, 3))
            }

            10 -> {
                return d0((value as d0).f())
            }

            11 -> {
                val keys = ((value as Y7.c_2).D.y as LinkedHashMap<*, *>).keys as Iterable<L7.b_2>
                return keys
                    .filter { it.b.e().d() && !X7.j_2.c.contains(it) }
                    .map { it.i() }
            }

            12 -> {
                val file = (value as A_2).invoke() as File
                // With "" as the default, a name with no dot yields an empty extension and fails
                // the check, as does any extension other than exactly preferences_pb.
                check(file.name.substringAfterLast('.', "") == "preferences_pb") { "File extension for file: " + file + " does not match required extension for Preferences file: preferences_pb" }
                return file
            }

            13 -> {
                return a8.h_2((value as a8.k_2).b())
            }

            14 -> {
                return a8.c_2.t((value as a8.M_2).b as n7.S_2)
            }

            15 -> {
                return c8.h_2.c(ErrorTypeKind.CANNOT_COMPUTE_ERASED_BOUND, (value as m6.c_2).toString())
            }

            16 -> {
                // The file comes from the producer on every call, so the registration below uses
                // whatever path it yields now.
                val file = (value as F_2).a.invoke() as File
                val absolutePath = file.absolutePath
                // The check and the add share one lock on a process-wide set, so two DataStores
                // opening the same path cannot both pass the check. Keying by absolute path makes
                // relative and absolute forms of one file collide.
                synchronized(F_2.j) {
                    val i = F_2.i
                    if (i.contains(absolutePath)) {
                        throw IllegalStateException("There are multiple DataStores active for the same file: " + file + ". You should either maintain your DataStore as a singleton or confirm that there is no two DataStore's active on the same file (by confirming that the scope is cancelled).")
                    }
                    i.add(absolutePath)
                }
                // Returned only after the path is registered, so a second DataStore on this file
                // fails here instead of sharing it.
                return file
            }

            17 -> {
                return (value as b8.j_2).b?.invoke() as List<*>?
            }

            18 -> {
                return "This collections cannot be empty! input types: " + (value as LinkedHashSet<*>).joinToString()
            }

            19 -> {
                val view = (value as AboutActivity).layoutInflater.inflate(2131492893, null, false)
                // Each lookup records its id first, so the error names the first missing view
                var missingId = 2131296322
                // Each lookup returns early from run when its view is absent, leaving missingId at
                // that view's id; only a complete set reaches the binding.
                run {
                    val titleView: View = app.reflect2.H_2.h(2131296322, view) ?: return@run
                    val titleBinding = TitleBarBinding.bind(titleView)
                    missingId = 2131296485
                    val frame1 = app.reflect2.H_2.h(2131296485, view) as FrameLayout? ?: return@run
                    missingId = 2131296486
                    val frame2 = app.reflect2.H_2.h(2131296486, view) as FrameLayout? ?: return@run
                    missingId = 2131296487
                    val frame3 = app.reflect2.H_2.h(2131296487, view) as FrameLayout? ?: return@run
                    missingId = 2131296489
                    val frame4 = app.reflect2.H_2.h(2131296489, view) as FrameLayout? ?: return@run
                    missingId = 2131296492
                    val frame5 = app.reflect2.H_2.h(2131296492, view) as FrameLayout? ?: return@run
                    missingId = 2131296541
                    app.reflect2.H_2.h(2131296541, view) as ImageView? ?: return@run
                    missingId = 2131296598
                    val progressBar = app.reflect2.H_2.h(2131296598, view) as ProgressBar? ?: return@run
                    missingId = 2131296712
                    app.reflect2.H_2.h(2131296712, view) as RelativeLayout? ?: return@run
                    missingId = 2131296849
                    app.reflect2.H_2.h(2131296849, view) as TextView? ?: return@run
                    missingId = 2131296861
                    app.reflect2.H_2.h(2131296861, view) as TextView? ?: return@run
                    missingId = 2131296888
                    val text1 = app.reflect2.H_2.h(2131296888, view) as TextView? ?: return@run
                    missingId = 2131296890
                    val text2 = app.reflect2.H_2.h(2131296890, view) as TextView? ?: return@run
                    missingId = 2131296892
                    val text3 = app.reflect2.H_2.h(2131296892, view) as TextView? ?: return@run
                    missingId = 2131296893
                    app.reflect2.H_2.h(2131296893, view) as TextView? ?: return@run
                    return AboutV2Binding(
                        view as RelativeLayout, titleBinding,
                        frame1, frame2, frame3, frame4, frame5,
                        progressBar, text1, text2, text3,
                    )
                }
                // The id is turned into its resource name only for the error text; reaching here
                // means some required view was absent.
                val resourceName = view.resources.getResourceName(missingId)
                throw NullPointerException("Missing required view with ID: " + resourceName)
            }

            20 -> {
                return ProgressDialog((value as ServerSelectFragment2).d())
            }

            21 -> {
                val view = (value as MessageActivity).layoutInflater.inflate(2131492896, null, false)
                var missingId = 2131296322
                run {
                    val titleView: View = app.reflect2.H_2.h(2131296322, view) ?: return@run
                    val titleBinding = MessageV2Binding.Toolbar(titleView.findViewById(R.id.img_close), titleView.findViewById(R.id.title))
                    val recyclerView = app.reflect2.H_2.h(2131296732, view) as RecyclerView?
                    if (recyclerView != null) {
                        return MessageV2Binding(view as ConstraintLayout, titleBinding, recyclerView)
                    }
                    // Set only once the list lookup has failed; if the title lookup fails instead,
                    // the initial id stays and is the one reported.
                    missingId = 2131296732
                }
                val resourceName = view.resources.getResourceName(missingId)
                throw NullPointerException("Missing required view with ID: " + resourceName)
            }

            22 -> {
                return s0.a((value as h7.D_2).c())
            }

            23 -> {
                return h7.G_2(
                    value as h7.H_2
                )
            }

            24 -> {
                return h7.I_2(
                    value as h7.J_2,
                )
            }

            25 -> {
                return h7.K(
                    value as h7.L_2,
                )
            }

            26 -> {
                return (value as q0_2).c.upperBounds.map {
                    o0_2(it, null)
                }
            }

            27 -> {
                var i = 0
                // An empty map gives 0.
                for ((key, element) in value as Map<*, *>) {
                    val hash = when (element) {
                        is BooleanArray -> element.contentHashCode()
                        is CharArray -> element.contentHashCode()
                        is ByteArray -> element.contentHashCode()
                        is ShortArray -> element.contentHashCode()
                        is IntArray -> element.contentHashCode()
                        is FloatArray -> element.contentHashCode()
                        is LongArray -> element.contentHashCode()
                        is DoubleArray -> element.contentHashCode()
                        is Array<*> -> element.contentHashCode()
                        else -> element!!.hashCode()
                    }
                    // Summing per-entry terms makes the result independent of map iteration order;
                    // each term is (127 * key hash) xor value hash, the
                    // java.lang.annotation.Annotation hashCode rule. Arrays use contentHashCode so
                    // equal contents hash alike, and a null value throws.
                    i += hash xor ((key as String).hashCode() * 127)
                }
                return i
            }

            28 -> {
                return value
            }

            else -> {
                return kotlin.jvm.internal.m_2.d(value as Array<*>)
            }
        }
    }
}
