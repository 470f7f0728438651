/*
 * Packs many unrelated zero-argument function bodies into one class: SwitchLambda stores one
 * captured argument and a case number, and invoke branches on that number to run the matching
 * body. Most cases reach into kotlin-reflect internals, such as package and class member scopes,
 * descriptor renderer options, type substitution, star projections and KProperty getters. The
 * others build Android handlers, dialogs and view bindings, check DataStore files, or order API
 * domains. The private helpers field and call open private fields and non-public methods through
 * Java reflection, so they depend on the exact member names of those library classes. Each case
 * casts value to the type it expects, so a value of another type makes the cast throw.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")
package app.dispatch

import kotlin.reflect.jvm.internal.impl.load.java.lazy.descriptors.JvmPackageScope
import kotlin.reflect.jvm.internal.impl.load.java.lazy.descriptors.LazyJavaPackageFragment
import kotlin.reflect.jvm.internal.impl.types.TypeProjection
import kotlin.reflect.jvm.internal.impl.types.TypeSubstitutor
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
import androidx.recyclerview.widget.RecyclerView
import api.ApiDomainManager as ApiDomainRepository
import com.valviza.unblock.free.accelerator.top.about.AboutActivity
import com.valviza.unblock.free.accelerator.top.main.ServerSelectFragment2
import com.valviza.unblock.free.accelerator.top.message.MessageActivity
import com.valviza.unblock.free.accelerator.top.repository.entities.ApiDomain
import databinding.AboutActivityBinding as AboutV2Binding
import layouts.ActivityMessageBinding as MessageV2Binding
import com.valviza.unblock.free.accelerator.top.R
import api.ApiDomainManager as DomainManager
import kotlin.reflect.jvm.internal.KTypeImpl
import kotlin.reflect.jvm.internal.KTypeParameterImpl
import java.io.File
import java.lang.reflect.Modifier
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.PropertyReference1Impl
import kotlin.reflect.jvm.internal.impl.types.error.ErrorTypeKind
import kotlin.properties.Delegates
import kotlin.properties.ObservableProperty
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.jvm.internal.KCallableImpl
import kotlin.reflect.jvm.internal.KProperty0Impl
import kotlin.reflect.jvm.internal.KProperty1Impl
import kotlin.reflect.jvm.internal.KProperty2Impl
import kotlin.reflect.jvm.internal.computeAnnotations
import kotlin.reflect.jvm.internal.impl.builtins.StandardNames
import kotlin.reflect.jvm.internal.impl.descriptors.CallableMemberDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.FunctionDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.TypeParameterDescriptor
import kotlin.reflect.jvm.internal.impl.load.java.lazy.LazyJavaResolverContext
import kotlin.reflect.jvm.internal.impl.load.kotlin.KotlinJvmBinaryClass
import kotlin.reflect.jvm.internal.impl.renderer.DescriptorRendererImpl
import kotlin.reflect.jvm.internal.impl.renderer.DescriptorRendererOptions
import kotlin.reflect.jvm.internal.impl.renderer.DescriptorRendererOptionsImpl
import kotlin.reflect.jvm.internal.impl.resolve.NonReportingOverrideStrategy
import kotlin.reflect.jvm.internal.impl.resolve.OverridingUtil
import kotlin.reflect.jvm.internal.impl.resolve.scopes.GivenFunctionsMemberScope
import kotlin.reflect.jvm.internal.impl.resolve.scopes.LazyScopeAdapter
import kotlin.reflect.jvm.internal.impl.resolve.scopes.MemberScope
import kotlin.reflect.jvm.internal.impl.resolve.scopes.SubstitutingScope
import kotlin.reflect.jvm.internal.impl.serialization.deserialization.ClassDeserializer
import kotlin.reflect.jvm.internal.impl.serialization.deserialization.DeserializedPackageFragmentImpl
import kotlin.reflect.jvm.internal.impl.types.AbstractTypeConstructor
import kotlin.reflect.jvm.internal.impl.types.StarProjectionImpl
import kotlin.reflect.jvm.internal.impl.types.TypeParameterUpperBoundEraser
import kotlin.reflect.jvm.internal.impl.types.checker.NewCapturedTypeConstructor
import kotlin.reflect.jvm.internal.impl.types.error.ErrorUtils
import kotlin.reflect.jvm.internal.impl.types.StarProjectionImplKt
import kotlin.reflect.jvm.internal.impl.util.collectionUtils.ScopeUtilsKt
import kotlin.reflect.jvm.internal.impl.utils.CollectionsKt
import kotlin.reflect.jvm.internal.impl.resolve.scopes.DescriptorKindFilter
import app.logging.Logger

/** The user's file producer that PreferenceDataStoreFactory checks (case 12). */
private typealias FileProducer = () -> Any?

/** The API domain list's log (case 3). */
private val ApiDomainRepository.logger: Logger get() = domainLogger
/**
 * One Logger is shared by every ApiDomainRepository receiver, because the logger extension reads
 * this top-level value and keeps no state on the instance.
 */
private val domainLogger = Logger("ApiDomainManager")

/** Reads the field [name] that [owner] keeps private, from [target] (null for a static field). */
private fun field(owner: Class<*>, name: String, target: Any?): Any? =
    owner.getDeclaredField(name).also { it.isAccessible = true }.get(target)

/** Calls the method [name] that [owner] keeps non-public, on [target] with [args]. */
private fun call(owner: Class<*>, name: String, target: Any, vararg args: Any?): Any? =
    owner.declaredMethods.first { m -> m.name == name && m.parameterCount == args.size && args.indices.all { m.parameterTypes[it].isInstance(args[it]) } }
        .also { it.isAccessible = true }.invoke(target, *args)

/**
 * Shared function object: [caseId] selects which body [invoke] runs, [value] is its captured argument.
 */
class SwitchLambda(
    @JvmField val value: Any?,
    @JvmField val caseId: Int,
) : Lambda<Any?>(0), () -> Any? {
    // Runs the body chosen by caseId, with value as its input. Every case either returns or
    // throws, so control never leaves the when, and any caseId outside 0 to 28 goes to the else
    // branch.
    override fun invoke(): Any? {
        when (caseId) {
            0 -> {
                // Builds one member scope for each Kotlin binary class of a Java package fragment.
                // The fragment and resolver context come from private fields of JvmPackageScope,
                // and the deserialized descriptor resolver makes a package-part scope for each
                // class. Classes that give no scope are skipped, and listOfNonEmptyScopes drops
                // empty scopes before the array is returned.
                val packageScope = value as JvmPackageScope
                val binaryClasses = (field(JvmPackageScope::class.java, "packageFragment", packageScope) as LazyJavaPackageFragment).`getBinaryClasses$descriptors_jvm`().values
                val scopes = ArrayList<Any>()
                for (binaryClass in binaryClasses) {
                    val components = (field(JvmPackageScope::class.java, "c", packageScope) as LazyJavaResolverContext).components
                    val packageFragment = field(JvmPackageScope::class.java, "packageFragment", packageScope) as LazyJavaPackageFragment
                    val scope = components.deserializedDescriptorResolver.createKotlinPackagePartScope(packageFragment, binaryClass as KotlinJvmBinaryClass)
                    // The scope is nullable, so a class that yields no scope adds nothing to the
                    // list.
                    if (scope != null) {
                        scopes.add(scope)
                    }
                }
                return (ScopeUtilsKt.listOfNonEmptyScopes(scopes as List<MemberScope>) as Collection<MemberScope>).toTypedArray()
            }

            1 -> {
                // This is the only change from the old renderer's options: extension-function and
                // context-function-parameter type annotations are added to the excluded set.
                val changeOptions: (DescriptorRendererOptions) -> Unit = { it.excludedTypeAnnotationClasses = it.excludedTypeAnnotationClasses + listOf(StandardNames.FqNames.extensionFunctionType, StandardNames.FqNames.contextFunctionTypeParams) }
                // Copies an existing renderer. Each non-static options field that holds an
                // ObservableProperty is read through its delegate from the old options, then
                // wrapped in a new vetoable delegate on a fresh options object.
                val renderer = value as DescriptorRendererImpl
                val oldOptions = renderer.options
                val newOptions = DescriptorRendererOptionsImpl()
                val declaredFields = DescriptorRendererOptionsImpl::class.java.declaredFields
                for (field in declaredFields) {
                    if ((field.modifiers and Modifier.STATIC) == 0) {
                        field.isAccessible = true
                        val property = field.get(oldOptions) as? ObservableProperty<*>
                        if (property != null) {
                            val name = field.name
                            name.startsWith("is")
                            // The property reference exists only so getValue has a KProperty to
                            // receive. Its getter name is get plus the field name with the first
                            // letter upper-cased, so a field named verbose gives getVerbose.
                            val kProperty = PropertyReference1Impl(
                                DescriptorRendererOptionsImpl::class,
                                field.name,
                                "get" + field.name.replaceFirstChar { it.uppercaseChar() },
                            )
                            // The veto check refuses any write once newOptions is locked, so the
                            // copy stays writable only until lock is called below.
                            field.set(newOptions, Delegates.vetoable((property as ReadWriteProperty<Any?, Any?>).getValue(oldOptions, kProperty)) { _, _, _ -> check(!newOptions.isLocked) { "Cannot modify readonly DescriptorRendererOptions" }; true })
                        }
                    }
                }
                // changeOptions must run before lock, because after lock every delegate's check
                // throws IllegalStateException.
                changeOptions.invoke(newOptions)
                newOptions.lock()
                return DescriptorRendererImpl(newOptions)
            }

            2 -> {
                // Unwraps a projection to its underlying type and drops the variance.
                return (value as TypeProjection).type
            }

            3 -> {
                // Orders API domains with the result of apiDomainCanUse first, followed by each
                // entry of apiDomainList whose domain string differs from it. For example, with
                // usable b and list a, b, c, the result is b, a, c.
                val result: ArrayList<ApiDomain> = ArrayList<ApiDomain>()
                result.add(DomainManager.getInstance().apiDomainCanUse)
                if (result.isEmpty()) {
                    DomainManager.getInstance()
                    result.addAll(DomainManager.getInstance().apiDomainList)
                } else {
                    DomainManager.getInstance()
                    val other: List<ApiDomain> = DomainManager.getInstance().apiDomainList
                    for (element in other) {
                        // Entries are compared by their domain field, not by object equality, so a
                        // separate object with the same domain is still left out.
                        if (result[0].domain != element.domain) {
                            result.add(element)
                        }
                    }
                }
                // Each entry is logged at warn level with its index before the list is returned.
                result.forEachIndexed { i, domain ->
                    (value as ApiDomainRepository).logger.warn("mDomainList[$i]=$domain")
                }
                return result
            }

            4 -> {
                // This case does no work and always ends with a NullPointerException.
                throw NullPointerException()
            }

            5 -> {
                // Gives a Handler on the main looper whose messages go to a
                // MainThreadHandlerCallback built for an InterstitialAdManager. The second
                // callback argument is 0 here and 1 in case 6.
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
                // Computes the functions of a class member scope: the declared functions plus fake
                // overrides generated from every callable the supertypes contribute, matched
                // against the declared functions by name.
                val classScope = value as GivenFunctionsMemberScope
                val declaredFunctions: List<*> = call(GivenFunctionsMemberScope::class.java, "computeDeclaredFunctions", classScope) as List<*>
                // Only strategy.addFakeOverride below fills this list, and the 3 is an initial
                // capacity, not a limit.
                val fakeOverrides = ArrayList<Any?>(3)
                val containingClass = call(GivenFunctionsMemberScope::class.java, "getContainingClass", classScope) as ClassDescriptor
                val fromSupertypes = ArrayList<Any?>()
                // Fake overrides are collected as the library's own strategy does; a conflict is an error.
                val strategy = object : NonReportingOverrideStrategy() {
                    // Visibility is resolved, with null as the second argument, before the
                    // descriptor is kept.
                    override fun addFakeOverride(fakeOverride: CallableMemberDescriptor) {
                        OverridingUtil.resolveUnknownVisibilityForMember(fakeOverride, null)
                        fakeOverrides.add(fakeOverride)
                    }

                    override fun conflict(fromSuper: CallableMemberDescriptor, fromCurrent: CallableMemberDescriptor) {
                        throw IllegalStateException("Conflict in scope of $containingClass: $fromSuper vs $fromCurrent")
                    }
                }
                // Collects every descriptor of every supertype's member scope, with no kind or
                // name filter.
                for (supertype in containingClass.typeConstructor.supertypes) {
                    fromSupertypes.addAll(
                        supertype.memberScope.getContributedDescriptors(DescriptorKindFilter.ALL, MemberScope.Companion.ALL_NAME_FILTER) as Iterable<Any?>,
                    )
                }
                // Non-callable descriptors are dropped, and the remaining callables are grouped by
                // name.
                val byName = fromSupertypes.filterIsInstance<CallableMemberDescriptor>().groupBy { it.name }
                for ((name, group) in byName) {
                    // Each name group splits into functions and other callables. The other
                    // callables are matched against an empty list, since this scope declares only
                    // functions.
                    val byKind = group.groupBy { it is FunctionDescriptor }
                    for ((isFunction, descriptors) in byKind) {
                        val fromCurrent = if (isFunction) {
                            declaredFunctions.filter { (it as FunctionDescriptor).name == name }
                        } else {
                            emptyList()
                        }
                        // Inherited members are matched against fromCurrent, and the results reach
                        // strategy, which keeps fake overrides or throws on a conflict.
                        OverridingUtil.DEFAULT.generateOverridesInFunctionGroup(name, descriptors, fromCurrent as List<CallableMemberDescriptor>, containingClass, strategy)
                    }
                }
                // Declared functions come first in the joined result, followed by the compacted
                // fake overrides.
                return (declaredFunctions as Collection<Any?>) + (CollectionsKt.compact(fakeOverrides) as Iterable<Any?>)
            }

            8 -> {
                // value is a zero-argument function that makes the scope, so each run of this case
                // calls it anew.
                val scope = (value as () -> Any?).invoke() as MemberScope
                // A LazyScopeAdapter is unwrapped to its worker scope; any other scope is returned
                // as is.
                return if (scope is LazyScopeAdapter) call(LazyScopeAdapter::class.java, "getWorkerScope", scope) else scope
            }

            9 -> {
                val scope = value as SubstitutingScope
                // Takes all descriptors from the private workerScope, with no kind or name filter,
                // and passes them to the scope's non-public substitute method. call finds that
                // method by name and by the argument's runtime type.
                return call(SubstitutingScope::class.java, "substitute", scope, (field(SubstitutingScope::class.java, "workerScope", scope) as MemberScope).getContributedDescriptors(DescriptorKindFilter.ALL, MemberScope.Companion.ALL_NAME_FILTER))
            }

            10 -> {
                // Builds a new TypeSubstitutor over the same substitution the given one holds.
                return TypeSubstitutor.create((value as TypeSubstitutor).substitution)
            }

            11 -> {
                // Lists the short names of top-level classes in a deserialized package. Nested
                // class ids are dropped, and so are ids in ClassDeserializer's static BLACK_LIST,
                // which is read with a null target for each id.
                val keys = (value as DeserializedPackageFragmentImpl).classDataFinder.allClassIds
                return keys
                    .filter { !it.isNestedClass && !(field(ClassDeserializer::class.java, "BLACK_LIST", null) as Set<*>).contains(it) }
                    .map { it.shortClassName }
            }

            12 -> {
                // value makes the file, and its name must end in the extension preferences_pb or
                // check throws IllegalStateException. A name with no dot gives an empty extension
                // and fails, so settings.preferences_pb passes while settings.pb fails.
                val file = (value as FileProducer).invoke() as File
                check(file.name.substringAfterLast('.', "") == "preferences_pb") { "File extension for file: " + file + " does not match required extension for Preferences file: preferences_pb" }
                return file
            }

            13 -> {
                // Builds AbstractTypeConstructor's nested Supertypes holder through its non-public
                // single-Collection constructor, found by the binary name Outer$Supertypes. The
                // holder is filled with what computeSupertypes returns for value.
                return Class.forName(AbstractTypeConstructor::class.java.name + "\$Supertypes").getDeclaredConstructor(Collection::class.java).also { it.isAccessible = true }.newInstance(call(AbstractTypeConstructor::class.java, "computeSupertypes", value!!))
            }

            14 -> {
                // Reads the private typeParameter of a StarProjectionImpl and asks for the type
                // that a star projection of that parameter stands for.
                return StarProjectionImplKt.starProjectionType(field(StarProjectionImpl::class.java, "typeParameter", value) as TypeParameterDescriptor)
            }

            15 -> {
                // Makes an error type of kind CANNOT_COMPUTE_ERASED_BOUND, naming the eraser by
                // its toString.
                return ErrorUtils.createErrorType(ErrorTypeKind.CANNOT_COMPUTE_ERASED_BOUND, (value as TypeParameterUpperBoundEraser).toString())
            }

            16 -> {
                // Registers a DataStore file as active. The file comes from value's private
                // produceFile function, and its absolute path goes into the static activeFiles
                // set, so registering the same path a second time throws IllegalStateException.
                val file = (field(value!!.javaClass, "produceFile", value) as () -> Any?).invoke() as File
                val absolutePath = file.absolutePath
                // The contains check and the add run inside one lock, so two threads cannot both
                // see the path as free.
                synchronized(field(value.javaClass, "activeFilesLock", null)!!) {
                    val i = field(value.javaClass, "activeFiles", null) as MutableSet<String>
                    if (i.contains(absolutePath)) {
                        throw IllegalStateException("There are multiple DataStores active for the same file: " + file + ". You should either maintain your DataStore as a singleton or confirm that there is no two DataStore's active on the same file (by confirming that the scope is cancelled).")
                    }
                    i.add(absolutePath)
                }
                return file
            }

            17 -> {
                // Runs the private supertypesComputation if one is set. A null field gives null,
                // not an empty list.
                return (field(NewCapturedTypeConstructor::class.java, "supertypesComputation", value) as (() -> Any?)?)?.invoke() as List<*>?
            }

            18 -> {
                // Only builds the message. joinToString separates the items with comma and space,
                // in insertion order because the set is a LinkedHashSet.
                return "This collections cannot be empty! input types: " + (value as LinkedHashSet<*>).joinToString()
            }

            19 -> {
                // Inflates the about layout without a parent and binds it by hand. Each required
                // child is looked up in turn, and a missing one leaves run early so the code after
                // it throws.
                val view = (value as AboutActivity).layoutInflater.inflate(R.layout.about_activity, null, false)
                // Each lookup records its id first, so the error names the first missing view
                var missingId = R.id.title_bar
                run {
                    val titleView: View = app.reflect2.ViewBindings.findChildViewById(R.id.title_bar, view) ?: return@run
                    // The title bar's own children come from plain findViewById and are not
                    // checked for null here.
                    val titleBinding = AboutV2Binding.Toolbar(titleView, titleView.findViewById(R.id.img_close), titleView.findViewById(R.id.title))
                    missingId = R.id.about_check_version
                    val frame1 = app.reflect2.ViewBindings.findChildViewById(R.id.about_check_version, view) as FrameLayout? ?: return@run
                    missingId = R.id.about_encryption_standard
                    val frame2 = app.reflect2.ViewBindings.findChildViewById(R.id.about_encryption_standard, view) as FrameLayout? ?: return@run
                    missingId = R.id.about_version_update
                    val frame3 = app.reflect2.ViewBindings.findChildViewById(R.id.about_version_update, view) as FrameLayout? ?: return@run
                    missingId = R.id.about_check_upload
                    val frame4 = app.reflect2.ViewBindings.findChildViewById(R.id.about_check_upload, view) as FrameLayout? ?: return@run
                    missingId = R.id.about_more
                    val frame5 = app.reflect2.ViewBindings.findChildViewById(R.id.about_more, view) as FrameLayout? ?: return@run
                    missingId = R.id.iv_icon
                    // Some views are looked up only to confirm they exist, and the binding does
                    // not keep them.
                    app.reflect2.ViewBindings.findChildViewById(R.id.iv_icon, view) as ImageView? ?: return@run
                    missingId = R.id.about_upload_progress
                    val progressBar = app.reflect2.ViewBindings.findChildViewById(R.id.about_upload_progress, view) as ProgressBar? ?: return@run
                    missingId = R.id.about_content
                    app.reflect2.ViewBindings.findChildViewById(R.id.about_content, view) as RelativeLayout? ?: return@run
                    missingId = R.id.about_app_name
                    app.reflect2.ViewBindings.findChildViewById(R.id.about_app_name, view) as TextView? ?: return@run
                    missingId = R.id.about_upload_label
                    app.reflect2.ViewBindings.findChildViewById(R.id.about_upload_label, view) as TextView? ?: return@run
                    missingId = R.id.about_version_name
                    val text1 = app.reflect2.ViewBindings.findChildViewById(R.id.about_version_name, view) as TextView? ?: return@run
                    missingId = R.id.about_version
                    val text2 = app.reflect2.ViewBindings.findChildViewById(R.id.about_version, view) as TextView? ?: return@run
                    missingId = R.id.about_upload_status
                    val text3 = app.reflect2.ViewBindings.findChildViewById(R.id.about_upload_status, view) as TextView? ?: return@run
                    missingId = R.id.about_update_label
                    app.reflect2.ViewBindings.findChildViewById(R.id.about_update_label, view) as TextView? ?: return@run
                    // The root must be a RelativeLayout, or this cast throws.
                    return AboutV2Binding(
                        view as RelativeLayout, titleBinding,
                        frame1, frame2, frame3, frame4,
                        progressBar, text1, text2, text3,
                    )
                }
                // Reached only when a lookup gave null. getResourceName turns the recorded id into
                // a name of the form package:id/entry.
                val resourceName = view.resources.getResourceName(missingId)
                throw NullPointerException("Missing required view with ID: " + resourceName)
            }

            20 -> {
                // requireContext throws IllegalStateException when the fragment is not attached,
                // so this case must run only while it is.
                return ProgressDialog((value as ServerSelectFragment2).requireContext())
            }

            21 -> {
                // Follows the same pattern as case 19 for the message screen: the title bar and
                // the message list are required, and the root must be a ConstraintLayout.
                val view = (value as MessageActivity).layoutInflater.inflate(R.layout.activity_message, null, false)
                var missingId = R.id.title_bar
                run {
                    val titleView: View = app.reflect2.ViewBindings.findChildViewById(R.id.title_bar, view) ?: return@run
                    val titleBinding = MessageV2Binding.Toolbar(titleView.findViewById(R.id.img_close), titleView.findViewById(R.id.title))
                    val recyclerView = app.reflect2.ViewBindings.findChildViewById(R.id.message_list, view) as RecyclerView?
                    if (recyclerView != null) {
                        return MessageV2Binding(view as ConstraintLayout, titleBinding, recyclerView)
                    }
                    // The id is set just before leaving run, so a missing list is reported as
                    // message_list rather than title_bar.
                    missingId = R.id.message_list
                }
                val resourceName = view.resources.getResourceName(missingId)
                throw NullPointerException("Missing required view with ID: " + resourceName)
            }

            22 -> {
                // Computes the annotations of the callable's descriptor anew each time this case
                // runs.
                return (value as KCallableImpl<*>).descriptor.computeAnnotations()
            }

            23 -> {
                // Cases 23 to 25 each wrap a property implementation with zero, one or two
                // receivers in its Getter.
                return KProperty0Impl.Getter(
                    value as KProperty0Impl<*>
                )
            }

            24 -> {
                return KProperty1Impl.Getter(
                    value as KProperty1Impl<*, *>,
                )
            }

            25 -> {
                return KProperty2Impl.Getter(
                    value as KProperty2Impl<*, *, *>,
                )
            }

            26 -> {
                // Makes one KTypeImpl for each upper bound of the type parameter, in the
                // descriptor's order, each with null as its second argument.
                return (value as KTypeParameterImpl).descriptor.upperBounds.map {
                    KTypeImpl(it, null)
                }
            }

            27 -> {
                // Sums, over all entries, 127 times the key's hash XOR the value's hash, with
                // arrays hashed by content. For example, a single entry "a" to 1 gives (97 * 127)
                // xor 1 = 12319 xor 1 = 12318.
                var i = 0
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
                    // Addition is order-free, so the map's iteration order does not change the
                    // sum, and Int overflow wraps. A null value fails the !! above with a
                    // NullPointerException.
                    i += hash xor ((key as String).hashCode() * 127)
                }
                return i
            }

            28 -> {
                // Returns the captured value unchanged.
                return value
            }

            else -> {
                // Any other caseId treats value as an object array and returns an iterator over
                // it.
                return kotlin.jvm.internal.iterator(value as Array<Any?>)
            }
        }
    }
}
