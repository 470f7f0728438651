/*
 * Routes calls from many unrelated callback and factory interfaces to one untyped `target` object,
 * using the integer `kind` to pick a branch where one interface method serves several cases. Each
 * method casts `target` to the type it needs, calls it, and returns the result, so the object
 * stored in `target` must match the methods that will be invoked. The `Int` constructor both sets
 * `kind` and builds a matching `target`, the `(target, kind)` constructor takes both from the
 * caller, and the `(kind, Boolean)` constructor leaves `target` null until it is assigned through
 * the public field. `create`, `get` and `onApplyWindowInsets` read `kind` on every call; the other
 * methods ignore it.
 */
package app.wrapper

import ads.client.internal.TestDeviceConfig
import android.app.Service
import android.content.Context
import android.graphics.Rect
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.app.q_2
import androidx.appcompat.widget.ViewUtils
import androidx.core.content.ContextCompat
import androidx.appcompat.R
import androidx.appcompat.widget.j_2
import app.assetpack.AssetPackSupplier
import app.assetpack.Factory
import app.assetpack.ProviderHolder
import app.assetpack.ProviderSource
import app.component.StatTask
import app.core.CacheListener
import app.core.CacheManager
import app.descriptor.ClassDescriptor
import app.descriptor.DescriptorUtils
import app.descriptor.ModuleDescriptor
import app.dialog.DialogBinding
import app.dispatch.PackageFragmentWrapper
import app.finder.AnnotationArgumentVisitor
import app.finder.AnnotationArrayArgumentVisitor
import app.finder.ArrayArgumentVisitor
import androidx.core.graphics.Insets as InsetsFactory
import app.holder.ReferenceWrapper
import app.image.MultiTypeHolder
import app.insets.InsetsHost
import app.insets.InsetsListenerEntry
import app.json.ConfiguredJsonWriter
import app.json.WriterConfig
import app.legacy.LegacyTaskQueue
import app.lifecycle.FinishListener
import app.loader.PackageFragmentProvider
import app.lookup.ClassLookup
import app.lookup.ResolvedClass
import app.measurement.support.Session
import app.measurement.support.SessionManager
import app.media.SessionToken
import androidx.appcompat.view.menu.MenuBuilder
import androidx.appcompat.view.menu.MenuPresenter
import androidx.appcompat.view.menu.SubMenuBuilder
import app.naming.ClassId
import app.naming.Name
import holder.ContextHolder
import javax.inject.Provider
import app.cache.CacheKey
import app.reference.ReferenceHolder
import app.reflect.ReflectJavaClass
import app.resource.LazyPackageFragment
import app.task.TaskDispatcher
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.ViewCompat as FallbackInsets
import androidx.core.view.WindowInsetsCompat.Builder as InsetsBuilder
import androidx.core.view.WindowInsetsCompat.Builder as InsetsBuilderApi20
import androidx.core.view.WindowInsetsCompat.Builder as InsetsBuilderApi29
import androidx.core.view.WindowInsetsCompat.Builder as InsetsBuilderApi30
import androidx.core.view.ViewCompat as RootInsetsHelper
import androidx.core.view.WindowInsetsCompat
import com.google.ads.mediation.admob.AdMobAdapter
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.button.a_2
import com.google.android.play.core.assetpacks.i0_2
import com.google.android.play.core.assetpacks.n_2
import com.google.android.play.core.assetpacks.u_2
import com.google.common.collect.ImmutableMap
import java.io.IOException
import java.io.StringWriter
import java.lang.reflect.Type
import java.lang.reflect.TypeVariable
import java.util.Arrays
import java.util.Collections
import java.util.HashSet
import java.util.LinkedHashMap
import java.util.Objects
import kotlin.reflect.jvm.internal.impl.incremental.components.NoLookupLocation
import kotlin.reflect.jvm.internal.impl.load.java.structure.LightClassOriginKind
import kotlin.reflect.jvm.internal.impl.resolve.constants.ClassLiteralValue

/**
 * A single instance can be handed out as any of the implemented interfaces, but only the methods
 * whose cast matches the stored `target` complete without a ClassCastException.
 */
open class TaggedDelegate : AnnotationArgumentVisitor, Provider<Any?>, OnApplyWindowInsetsListener, Logger, ClassLookup, MenuPresenter.Callback, Factory, a_2, CacheListener, FinishListener {
    fun getSession(): Session {
        // The cast `as Service?` accepts a null target, so a null is passed on to `obtain` rather
        // than failing here; the session is registered before it is returned.
        val session = SessionManager.obtain(target as Service?, null, null).session
        SessionManager.register(session)
        return session
    }

    /**
     * Kind 20 returns a new ProviderHolder, kind 22 wraps the supplier built from a ProviderSource
     * target in u_2, and every other kind calls `create` on a Factory target and wraps the result
     * in i0_2; for example kind 5 takes that last branch.
     */
    override fun create(): Any? {
        var result2: Any?
        when (kind) {
            20 -> {
                val metrics = (target as MultiTypeHolder).value
                // The `!!` checks make kind 20 throw NullPointerException when the holder's value
                // or its context is null; the value returned is a new ProviderHolder either way.
                val statTask = metrics as StatTask?
                val context = statTask!!.context
                result2 = ProviderHolder()
                context!!.packageName
            }
            22 -> {
                val result3 = AssetPackSupplier.fromSource(target as ProviderSource?)
                result2 = u_2(result3)
            }
            else -> {
                val result = (target as Factory?)!!.create()
                // The inner result must be an n_2 or null, otherwise the cast throws
                // ClassCastException before wrapping.
                result2 = i0_2(result as n_2?)
            }
        }
        return result2
    }

    /**
     * Each logging method forwards its arguments unchanged to the target cast as Logger and
     * returns whatever Int that logger returns.
     */
    override fun logInfo(context: String, msg: String): Int {
        return (target as Logger).logInfo(context, msg)
    }

    /**
     * Serialises `unit` into an in-memory StringWriter with a writer configured from the target's
     * four options; an IOException is swallowed, so the text written before the failure is
     * returned, while a null target still throws from `!!`.
     */
    fun toJson(unit: Any?): String {
        val w = StringWriter()
        try {
            val target = target as WriterConfig?
            val jsonWriter = ConfiguredJsonWriter(w, target!!.optionA, target.optionB, target.optionC, target.optionD)
            jsonWriter.write(unit)
            // `finish` runs before the underlying writer is flushed, so anything `finish` writes
            // is included in the returned string.
            jsonWriter.finish()
            jsonWriter.out!!.flush()
        } catch (e: IOException) {
        }
        return w.toString()
    }

    /**
     * The lock on the shared HashSet is held only while the view is created; the returned set is a
     * read-only view backed by that same set, so later changes to it show through and reads
     * through the view are not synchronized.
     */
    fun getUnmodifiableSet(): Set<*> {
        synchronized(target as HashSet<*>) {
            return Collections.unmodifiableSet(target as HashSet<*>)
        }
    }

    override fun logVerbose(t: Any?, b: String): Int {
        return (target as Logger).logVerbose(t, b)
    }

    /**
     * Returns null for every nested annotation argument, so no visitor is supplied for it.
     */
    override fun visitAnnotation(classId: ClassId, name: Name): AnnotationArgumentVisitor? {
        return null
    }

    /**
     * Kind 7 returns the package name of the held Context, and every other kind returns the
     * DialogBinding value cast to SessionToken; both branches throw NullPointerException rather
     * than return null.
     */
    override fun get(): Any? {
        var result: Any?
        when (kind) {
            7 -> {
                val holder = target as ContextHolder
                val context = holder.context
                val packageName = (context as Context).packageName
                if (packageName == null) {
                    throw NullPointerException("Cannot return null from a non-@Nullable @Provides method")
                }
                result = packageName
            }
            else -> {
                val token = (target as DialogBinding).value
                val sessionToken = token as SessionToken?
                result = sessionToken

                // The result is assigned before this check, but a null value throws here, so a
                // null SessionToken is never returned.
                Objects.requireNonNull(sessionToken)
            }
        }
        return result
    }

    /**
     * Only reads the target's class, so the call has no effect besides throwing ClassCastException
     * when the target is not a CacheManager; the same holds for `onRemove` and `onEvict`.
     */
    override fun onAdd(entry: CacheKey?) {
        (target as CacheManager).javaClass
    }

    override fun logDebug(b: String, message: String, vararg i: Any?): Int {
        // The vararg array is spread again with `*`, so the delegate receives the original
        // arguments, not one nested array element.
        return (target as Logger).logDebug(b, message, *i)
    }

    override fun onRemove(entry: CacheKey?) {
        (target as CacheManager).javaClass
    }

    override fun onEvict(entry: CacheKey?) {
        (target as CacheManager).javaClass
    }

    /**
     * Stores the mediation bundle in the target's extras under the AdMobAdapter class name, so a
     * second call replaces the earlier bundle.
     */
    fun storeAdExtras(mediationExtras: Bundle) {
        val adapterClass = AdMobAdapter::class.java.name
        val extras = (target as TestDeviceConfig).extras
        extras.putBundle(adapterClass, mediationExtras)
        if (AdMobAdapter::class.java == AdMobAdapter::class.java) {
            // `getBoolean` yields false when the key is absent, so the test device ID added by
            // constructor kind 10 is removed only when the bundle explicitly sets this flag to
            // true.
            if (mediationExtras.getBoolean("_emulatorLiveAds")) {
                val nonNativeTestDeviceConfig = target as TestDeviceConfig
                nonNativeTestDeviceConfig.testDeviceIds.remove("B3EEABB8EE11C2BE770B684D95219ECB")
            }
        }
    }

    override fun visitClassLiteral(name: Name, value: ClassLiteralValue) {
    }

    override fun logException(context: String, msg: Exception, i: String, vararg e: Any?): Int {
        return (target as Logger).logException(context, msg, i, *e)
    }

    override fun logTrace(context: String, msg: String, vararg i: Any?): Int {
        return (target as Logger).logTrace(context, msg, *i)
    }

    override fun logNotice(context: String, msg: String, vararg i: Any?): Int {
        return (target as Logger).logNotice(context, msg, *i)
    }

    override fun visit(name: Name, value: Any?) {
    }

    override fun onCloseMenu(menu: MenuBuilder, allowAnimations: Boolean) {
        // A submenu closes its root menu first, with false passed to `close`, before the target's
        // y callback, if present, is told about the closed menu.
        if (menu is SubMenuBuilder) {
            menu.rootMenu.close(false)
        }
        val cb = (target as j_2).y
        if (cb != null) {
            cb.onCloseMenu(menu, allowAnimations)
        }
    }

    override fun logError(context: String, msg: String, vararg i: Any?): Int {
        return (target as Logger).logError(context, msg, *i)
    }

    override fun visitArray(name: Name): AnnotationArrayArgumentVisitor? {
        // Only an array argument named "b" gets a visitor, built with this instance and 2; every
        // other array name gets null.
        return if ("b" == name.asString()) {
            ArrayArgumentVisitor(this, 2)
        } else null
    }

    override fun onOpenSubMenu(menu: MenuBuilder): Boolean {
        val host = target as j_2
        // The comparison is by identity: when the opened menu is the same instance as the host's
        // w, the method returns false without touching T or y.
        if (menu === host.w) {
            return false
        }
        // The cast assumes every other menu reaching here is a SubMenuBuilder; a plain MenuBuilder
        // throws ClassCastException.
        host.T = (menu as SubMenuBuilder).item.itemId
        val presenter = host.y
        // With no y callback present the result is false.
        return presenter?.onOpenSubMenu(menu) ?: false
    }

    override fun logWarning(b: String, message: String): Int {
        return (target as Logger).logWarning(b, message)
    }

    override fun logFine(b: String, message: String): Int {
        return (target as Logger).logFine(b, message)
    }

    override fun visitEnum(name: Name, enumClassId: ClassId, enumEntryName: Name) {

    }

    /**
     * Finds the class descriptor for [javaClass], going through its declaring class when it is nested.
     *
     * @param javaClass class to find
     * @return found class descriptor or null
     */
    fun findLightClass(javaClass: ReflectJavaClass): ClassDescriptor? {
        val fqName = javaClass.fqName()
        if (LightClassOriginKind.SOURCE == null) {
            return null
        }
        // For a nested class the method recurses up to the outermost declaring class, then walks
        // back down by simple name: for Outer.Inner it first resolves Outer through Outer's
        // package, then asks Outer's unsubstituted member scope for "Inner".
        val jClass = javaClass.clazz
        val outerClass = jClass!!.declaringClass
        val parentClass = if (outerClass != null) ReflectJavaClass(outerClass) else null
        if (parentClass != null) {
            val parentDescriptor = findLightClass(parentClass)
            val parentMemberScope = parentDescriptor?.unsubstitutedMemberScope
            val result = parentMemberScope?.getContributedClassifier(Name.identifier(jClass.simpleName), NoLookupLocation.FROM_JAVA_LOADER)
            // A null parent descriptor or scope, or a classifier that is not a ClassDescriptor,
            // makes the whole lookup return null.
            return result as? ClassDescriptor?
        }
        val parentPackageFqName = fqName.parent()
        // Only the first package fragment of the parent package is used, and it must be a
        // PackageFragmentWrapper or null, otherwise the cast throws.
        val packageFragmentDescriptor = (target as PackageFragmentProvider).packageFragments(parentPackageFqName).firstOrNull() as PackageFragmentWrapper?
        if (packageFragmentDescriptor != null) {
            val c = packageFragmentDescriptor.context
            val resolver = c.resolver
            val name = Name.identifier(jClass.simpleName)
            return resolver.resolveClass(name, javaClass)
        }
        return null
    }

    /**
     * Looks up [classId] in the lazy package fragments of its package.
     *
     * @param classId classId of the requested class
     * @return the class found or null if not found
     */
    override fun findClass(classId: ClassId): ResolvedClass? {
        val module = target as ModuleDescriptor
        val packageName = classId.packageFqName()
        // The `!!` below throws if no fragment list is returned; fragments are searched in order
        // and the first LazyPackageFragment whose scope knows the ID wins, while fragments of
        // other types are skipped.
        val fragments = DescriptorUtils.getPackageFragments(module, packageName)
        for (fragment in fragments!!) {
            if (fragment is LazyPackageFragment) {
                val clsFixed = fragment.scope.findClass(classId)
                if (clsFixed != null) {
                    return clsFixed
                }
            }
        }
        return null
    }

    override fun onFinish() {
    }

    @Suppress("UNCHECKED_CAST")
    fun resolveTypeVariable(variable: TypeVariable<*>, context: com.google.common.reflect.f_2): Type {
        val key = com.google.common.reflect.g(variable)
        val type: Type? = (target as ImmutableMap<Any, Any>)[key] as Type?
        if (type == null) {
            val bounds = variable.bounds
            return if (bounds.size == 0) {
                variable
            } else {
                // The bounds are passed through c of a j_2 built from `context`; when I_2.a is
                // true and the result equals the original bounds element by element, the variable
                // itself is returned, otherwise N_2.e is called with its declaration, name and the
                // new bounds.
                val newBounds = com.google.common.reflect.j_2(context).c(bounds)
                if (com.google.common.reflect.I_2.a && Arrays.equals(bounds, newBounds)) {
                    variable
                } else com.google.common.reflect.N_2.e(variable.genericDeclaration, variable.name, newBounds)
            }
        }
        val substitution = com.google.common.reflect.j_2(context)
        // A mapped type is not returned directly but passed through b of a fresh j_2 for the same
        // context.
        return substitution.b(type)
    }

    override fun onApplyWindowInsets(v: View, inInsets: WindowInsetsCompat): WindowInsetsCompat {
        when (kind) {
            9 -> {
                val appBarLayout = target as AppBarLayout
                var newInsets: WindowInsetsCompat? = inInsets
                // Storing null when the bar does not fit system windows keeps `lastInsets` from changing on
                // every pass. Redraw and layout happen only when the stored value actually
                // changes. The input insets are returned without being consumed.
                if (!appBarLayout.fitsSystemWindows) {
                    newInsets = null
                }
                if (!Objects.equals(appBarLayout.lastInsets, newInsets)) {
                    appBarLayout.lastInsets = newInsets
                    // willNotDraw is cleared only when a status bar foreground exists and the top
                    // inset is positive; for example, a null foreground leaves the bar not
                    // drawing.
                    appBarLayout.setWillNotDraw(!(appBarLayout.statusBarForeground != null && appBarLayout.topInset > 0))
                    appBarLayout.requestLayout()
                }
                return inInsets
            }
            11 -> {
                // Kind 11 swaps the host's previous listener entry in the parent's list for a new
                // entry carrying these insets and returns the insets untouched.
                val host = target as InsetsHost?
                val previous = host!!.currentListener
                previous?.let {
                    host.parent.listeners.remove(previous)
                }
                val entry = InsetsListenerEntry(host.owner, inInsets)
                host.currentListener = entry
                val parent = host.parent
                val listeners = parent.listeners
                // The contains check keeps an entry that is equal to one already in the list from
                // being added twice.
                if (!listeners.contains(entry)) {
                    listeners.add(entry)
                }
                return inInsets
            }
            else -> {
                // The original top inset is kept so the insets are rebuilt below only if the
                // status guard handling changed the top value.
                val insetTop = inInsets.systemWindowInsetTop
                val decorWrapper = target as q_2
                var newTopInset = inInsets.systemWindowInsetTop

                val view = decorWrapper.J
                var showStatusGuard: Boolean
                // Margins and the status guard are handled only when J exists and has margin
                // layout params; otherwise the guard is marked hidden.
                if (view != null && view.layoutParams is ViewGroup.MarginLayoutParams) {
                    val lp = decorWrapper.J.layoutParams as ViewGroup.MarginLayoutParams
                    var marginsChanged: Boolean
                    if (decorWrapper.J.isShown) {
                        // q0 and r0 are allocated together on the first shown pass and reused
                        // afterwards, so r0 is assumed non-null whenever q0 is.
                        if (decorWrapper.q0 == null) {
                            decorWrapper.q0 = Rect()
                            decorWrapper.r0 = Rect()
                        }
                        val rect = decorWrapper.q0
                        val overlayRect: Rect = decorWrapper.r0
                        rect.set(
                            inInsets.systemWindowInsetLeft, inInsets.systemWindowInsetTop, inInsets.systemWindowInsetRight,
                            inInsets.systemWindowInsetBottom
                        )
                        val group = decorWrapper.O
                        // `rect` is read back after this call, and its top, left and right become
                        // the new margins for J.
                        ViewUtils.computeFitSystemWindows(group, rect, overlayRect)
                        val newTopMargin = rect.top
                        val newLeftMargin = rect.left
                        val newRightMargin = rect.right
                        val decorGroup = decorWrapper.O
                        val insets: WindowInsetsCompat? =
                            if (Build.VERSION.SDK_INT >= 23) {
                                RootInsetsHelper.getRootWindowInsets(decorGroup)
                            } else {
                                FallbackInsets.getRootWindowInsets(decorGroup)
                            }
                        // Missing root insets count as zero on both sides for the guard's side
                        // margins.
                        val left = if (insets == null) 0 else insets.systemWindowInsetLeft
                        val right = if (insets == null) 0 else insets.systemWindowInsetRight
                        // Layout params are rewritten only when one of the three margins differs,
                        // and `marginsChanged` decides below whether they are reassigned to J.
                        if (lp.topMargin == newTopMargin && lp.leftMargin == newLeftMargin && lp.rightMargin == newRightMargin) {
                            marginsChanged = false
                        } else {
                            lp.topMargin = newTopMargin
                            lp.leftMargin = newLeftMargin
                            lp.rightMargin = newRightMargin
                            marginsChanged = true
                        }
                        val context = decorWrapper.x
                        // The status guard view covers the top inset and follows its size
                        if (newTopMargin > 0 && decorWrapper.Q == null) {
                            decorWrapper.Q = View(context)
                            val guard = decorWrapper.Q
                            guard.visibility = 8
                            val lParams = FrameLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                lp.topMargin, 51
                            )
                            lParams.leftMargin = left
                            lParams.rightMargin = right
                            val subDecor = decorWrapper.O
                            subDecor.addView(decorWrapper.Q, -1, lParams)
                        } else {
                            // An existing guard is resized only when its height or side margins
                            // differ, so with a top margin of 0 it keeps existing at height 0.
                            val guard = decorWrapper.Q
                            if (guard != null) {
                                val guardParams = guard.layoutParams as ViewGroup.MarginLayoutParams
                                if (guardParams.height != lp.topMargin || guardParams.leftMargin != left || guardParams.rightMargin != right) {
                                    guardParams.height = lp.topMargin
                                    guardParams.leftMargin = left
                                    guardParams.rightMargin = right
                                    decorWrapper.Q.layoutParams = guardParams
                                }
                            }
                        }
                        val statusGuard = decorWrapper.Q
                        // The flag is true whenever a guard view exists, even with zero height.
                        showStatusGuard = statusGuard != null
                        if (showStatusGuard && statusGuard.visibility != 0) {
                            val guard = decorWrapper.Q
                            var color: Int
                            // The colour is picked only while the guard's visibility is not 0; bit
                            // 8192 of the window's system UI visibility selects the light guard
                            // colour instead of the regular one.
                            color = if (guard.windowSystemUiVisibility and 8192 != 0)
                                ContextCompat.getColor(context, R.color.abc_decor_view_status_guard_light)
                            else
                                ContextCompat.getColor(context, R.color.abc_decor_view_status_guard)
                            guard.setBackgroundColor(color)
                        }
                        // Unless V is set, a guard consumes the top inset, so a top inset of 63 is
                        // passed on as 0.
                        if (!decorWrapper.V && showStatusGuard) {
                            newTopInset = 0
                        }
                    } else {
                        // When J is not shown its top margin drops to 0, counted as a change only
                        // if it was not already 0, and the guard is hidden.
                        if (lp.topMargin != 0) {
                            lp.topMargin = 0
                            marginsChanged = true
                        } else {
                            marginsChanged = false
                        }
                        showStatusGuard = false
                    }
                    if (marginsChanged) {
                        decorWrapper.J.layoutParams = lp
                    }
                } else {
                    showStatusGuard = false
                }
                val statusView = decorWrapper.Q
                if (statusView != null) {
                    // Guard visibility is updated on every pass, including when J is absent.
                    statusView.visibility = if (showStatusGuard) 0 else 8
                }
                var newInsets: WindowInsetsCompat = inInsets
                // New insets are built only when the top value changed, keeping left, right and
                // bottom from the input; for example 0, 63, 0, 0 becomes 0, 0, 0, 0 when a guard
                // consumed the top.
                if (insetTop != newTopInset) {
                    val left = inInsets.systemWindowInsetLeft
                    val top = newTopInset
                    val right = inInsets.systemWindowInsetRight
                    val bottom = inInsets.systemWindowInsetBottom
                    // The builder is chosen by SDK level, with separate branches for API 30 and
                    // later, API 29, and everything older.
                    val builder: InsetsBuilder = if (Build.VERSION.SDK_INT >= 30)
                        InsetsBuilderApi30(inInsets)
                    else if (Build.VERSION.SDK_INT >= 29)
                        InsetsBuilderApi29(inInsets)
                    else
                        InsetsBuilderApi20(inInsets)
                    builder.setSystemWindowInsets(
                        InsetsFactory.of(left, top, right, bottom)
                    )
                    newInsets = builder.build()
                }

                // The insets are applied to `v` as platform insets, and the view's result replaces
                // them only when it differs; if no platform object can be produced, the computed
                // insets are returned unchanged.
                val root = newInsets.toWindowInsets()
                if (root != null) {
                    val root2 = v.onApplyWindowInsets(root)
                    if (!root2.equals(root)) {
                        newInsets = WindowInsetsCompat.toWindowInsetsCompat(root2, v)
                    }
                }
                return newInsets
            }
        }
    }

    companion object {
        @JvmField
        @Volatile
        var INSTANCE: TaggedDelegate? = null
    }

    /**
     * The Boolean is not stored, and target stays null until it is set through the public field.
     */
    constructor(kind: Int, b: Boolean) : super() {
        this.kind = kind
    }

    constructor(target: Any?, kind: Int) : super() {
        this.kind = kind
        this.target = target
    }

    /**
     * Wraps the holder with 0 in a ReferenceWrapper and uses kind 28.
     */
    constructor(referenceHolder: ReferenceHolder) : this(
        ReferenceWrapper(referenceHolder, 0),
        28
    )

    /**
     * Builds a target matching the kind: 1 gets a task dispatcher, chosen by SDK level 24, 2 a
     * LinkedHashMap, 10 a test device config, 25 the empty ImmutableMap used by
     * `resolveTypeVariable`, and any other kind, such as 7, a HashSet for `getUnmodifiableSet`.
     */
    constructor(i: Int) : super() {
        kind = i
        when (i) {
            1 -> {
                val dispatcher = if (Build.VERSION.SDK_INT >= 24) TaskDispatcher() else LegacyTaskQueue(1)
                target = dispatcher
            }
            2 -> {
                target = LinkedHashMap<Any, Any>()
            }
            10 -> {
                val nonNativeTestDeviceConfig = TestDeviceConfig()
                target = nonNativeTestDeviceConfig
                // This is the same ID that `storeAdExtras` removes when the mediation bundle sets
                // "_emulatorLiveAds".
                nonNativeTestDeviceConfig.testDeviceIds.add("B3EEABB8EE11C2BE770B684D95219ECB")
            }
            25 -> {
                target = ImmutableMap.of<Any, Any>()
            }
            else -> target = HashSet<Any?>()
        }
    }

    /**
     * Set once by every constructor and read by `create`, `get` and `onApplyWindowInsets` to
     * choose their branch.
     */
    val kind: Int
    /**
     * Public and mutable, so its runtime type must match whatever cast the next invoked method
     * applies.
     */
    @JvmField
    var target: Any? = null
}
