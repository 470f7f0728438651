/*
 * Wraps one object per instance in value and records in type, set by the constructor, what kind of
 * object it is. Each interface method casts value to the kind it needs, so calling a method meant
 * for another kind fails with a cast exception. One class therefore serves as a content-provider
 * query client, animation frame info, a Fresco image decoder and bitmap releaser, a storage
 * metadata parser, a consent-source map, a lock, a reflective field writer, a breadcrumb and crash
 * forwarder and a task continuation. Only decode, supply and toString branch on type themselves. A
 * process-wide holder whose value is an EventSubject is built lazily by getInstance.
 */
package app.image

import analytics.EventReceiver

import android.content.ClipData
import android.content.ContentProviderClient
import android.content.Context
import android.database.Cursor
import android.graphics.Bitmap
import android.graphics.ColorSpace
import android.graphics.Rect
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.RemoteException
import android.view.View
import android.view.inputmethod.InputContentInfo

import androidx.appcompat.app.AppCompatDelegate
import androidx.appcompat.app.q_2
import androidx.appcompat.widget.AppCompatEditText

import animatedimage.AnimatedImageBuilder

import animatedwebp.WebpDecoderHolder

import animation.DrawableBackend

import animationinfo.AnimationInfo

import holder.ContextHolder

import appset.AppSetIdSource

import app.subjects.EventSubject

import breadcrumbs.BreadcrumbRegistry

import callbacks.TypedCallback

import com.facebook.animated.webp.WebPImage
import com.facebook.fresco.animation.factory.AnimatedFactoryV2Impl
import com.facebook.imagepipeline.decoder.DecodeException
import com.facebook.imagepipeline.image.EncodedImage
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.internal.Preconditions
import com.google.android.gms.internal.measurement.H1_2
import com.google.android.gms.measurement.internal.zzje
import com.google.android.material.internal.ScrimInsetsFrameLayout
import com.google.android.material.navigation.NavigationView
import com.google.android.play.core.assetpacks.A_2
import com.google.firebase.storage.StorageReference

import androidx.core.view.ContentInfoCompat.Builder as PlatformContentBuilder

import crashes.BreadcrumbHandler
import crashes.BreadcrumbTask
import crashes.CrashController
import crashes.TaskAwaiter
import crashes.UncaughtExceptionTask

import decodeoptions.DecodeOptions

import formats.FormatType
import formats.KnownFormats

import graphics.InsetValues

import images.DecodedImage
import images.ImageExtras
import images.QualityLevel
import images.StaticBitmap

import javax.inject.Provider as ValueProvider

import inputcontent.InputContent

import inputinfo.InputContentImpl

import java.io.IOException
import java.io.Serializable
import java.lang.reflect.Field
import java.util.Collections
import java.util.EnumMap
import java.util.HashMap
import java.util.Objects
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.locks.Lock


import listeners.StateListener

import locking.LockHandle

import measurement.ConsentSource
import measurement.MeasurementService
import measurement.MeasurementValue
import measurement.NetworkResultCallback

import memory.BitmapTracker
import memory.PooledBytes

import androidx.appcompat.view.menu.MenuBuilder as MenuModel
import androidx.appcompat.view.menu.MenuPresenter.Callback as MenuCallback

import org.json.JSONException
import org.json.JSONObject

import platform.PlatformDecoder

import provider.ContentQuery

import com.facebook.common.references.CloseableReference as CloseableRef
import com.facebook.common.references.ResourceReleaser as Releaser

import services.ProvidedService

import settings.CrashSettings

import shared.SharedState

import storage.MetadataFields

import supply.ValueSupplier

import tasks.TaskContinuation
import tasks.TaskHandle
import com.google.android.gms.tasks.Tasks

import typed.TypedHolder

import values.TrackedValue
import values.ValueSource

import androidx.core.view.ContentInfoCompat.Builder as ContentBuilder
import viewcompat.InsetsListener
import androidx.core.view.ContentInfoCompat.Builder as LegacyContentBuilder
import androidx.core.view.ViewCompat as ViewHelper
import viewcompat.WindowInsetsHolder

// Which members apply depends on the type this holder was created with.
class MultiTypeHolder : TaskContinuation, EventReceiver, BreadcrumbRegistry, NetworkResultCallback, ContentQuery,
    ValueSupplier, ValueSource, MenuCallback, InsetsListener,
    AnimationInfo, ValueProvider<Any>, LockHandle, Releaser<Any> {
    /**
     * Fixed by the constructor. Methods other than decode, supply and toString never check it and
     * simply assume value is of the matching kind.
     */
    @JvmField
    val type: Int

    /**
     * The object that the chosen type works on. It is replaced later by registerHandler and, for
     * the shared instance, by getInstance.
     */
    @JvmField
    var value: Any? = null

    /**
     * Leaves value null, so a caller must assign value before using any method that casts it.
     */
    constructor(type: Int, z: Boolean) {
        this.type = type
    }

    /**
     * Type 10. The unstable client acquired here is used by query and released by close. The
     * platform returns null when no provider matches the uri, and both of those methods accept
     * that.
     */
    constructor(uri: Uri, context: Context) {
        type = 10
        value = context.contentResolver.acquireUnstableContentProviderClient(uri)
    }

    /**
     * Type 11: frameCount, loopCount and frameDuration read the image and frame durations of this
     * backend.
     */
    constructor(animatedDrawableBackend: DrawableBackend) {
        type = 11
        value = animatedDrawableBackend
    }

    /**
     * Type 24. Each metadata field starts as a default (an empty string or an empty map) and is
     * replaced only by a key that is present with a non-null value. A JSONException can still
     * escape from getJSONObject or getString when those keys hold the wrong JSON type.
     */
    @Throws(JSONException::class)
    constructor(json: JSONObject, reference: StorageReference) {
        type = 24
        val fields: MetadataFields = MetadataFields()
        fields.contentType = TrackedValue.withDefault("")
        fields.cacheControl = TrackedValue.withDefault("")
        fields.contentDisposition = TrackedValue.withDefault("")
        fields.contentEncoding = TrackedValue.withDefault("")
        fields.contentLanguage = TrackedValue.withDefault("")
        fields.customMetadata = TrackedValue.withDefault(Collections.emptyMap<Any, Any>())
        value = fields
        json.optString("generation")
        json.optString("name")
        json.optString("bucket")
        json.optString("metageneration")
        json.optString("timeCreated")
        json.optString("updated")
        json.optLong("size")
        json.optString("md5Hash")
        // Custom metadata is read only when "metadata" exists and is not JSON null. Otherwise the
        // empty default map stays.
        if (json.has("metadata") && !json.isNull("metadata")) {
            val metadata = json.getJSONObject("metadata")
            val keys = metadata.keys()

            while (keys.hasNext()) {
                val key = keys.next()
                val entry = metadata.getString(key)
                // The first key swaps the default empty map for a fresh HashMap marked
                // user-provided, and later keys find userProvided set and add to that same map.
                // For example {"a":"1","b":"2"} yields one map holding both entries.
                if (!(fields.customMetadata as TrackedValue).userProvided) {
                    fields.customMetadata = TrackedValue.of(HashMap<Any, Any>())
                }

                ((fields.customMetadata as TrackedValue).value as MutableMap<Any, Any>).put(key, entry)
            }
        }

        // getOptionalString returns null for a missing or null key, so such headers keep their
        // empty-string default instead of throwing.
        val contentType = getOptionalString(json, "contentType")
        if (contentType != null) {
            fields.contentType = TrackedValue.of(contentType)
        }

        val cacheControl = getOptionalString(json, "cacheControl")
        if (cacheControl != null) {
            fields.cacheControl = TrackedValue.of(cacheControl)
        }

        val contentDisposition = getOptionalString(json, "contentDisposition")
        if (contentDisposition != null) {
            fields.contentDisposition = TrackedValue.of(contentDisposition)
        }

        val contentEncoding = getOptionalString(json, "contentEncoding")
        if (contentEncoding != null) {
            fields.contentEncoding = TrackedValue.of(contentEncoding)
        }

        val contentLanguage = getOptionalString(json, "contentLanguage")
        if (contentLanguage != null) {
            fields.contentLanguage = TrackedValue.of(contentLanguage)
        }
    }

    /**
     * Type 25 stores the given map itself, so later changes the caller makes to it are visible
     * here.
     */
    constructor(map: Map<*, *>) {
        type = 25
        value = map
    }

    /**
     * Sets both fields directly without checking that they match. The caller must pair them so
     * that later casts succeed.
     */
    constructor(value: Any?, type: Int) {
        this.type = type
        this.value = value
    }

    /**
     * Type 23. Access is enabled once here, so setField can later write fields that are not
     * public.
     */
    constructor(field: Field) {
        type = 23
        value = field
        field.setAccessible(true)
    }

    /**
     * Type 14: lock and unlock delegate to this Lock.
     */
    constructor(lock: Lock) {
        type = 14
        value = lock
    }

    /**
     * Type 9 gets a TypedHolder built with 9, type 13 gets an empty ConcurrentHashMap, and any
     * other type gets an empty EnumMap keyed by zzje.zza. For example, MultiTypeHolder(5) starts
     * with an empty consent map that setSource and toString can use.
     */
    constructor(type: Int) {
        this.type = type
        when (type) {
            9 -> {
                value = TypedHolder(9)
            }

            13 -> {
                value = ConcurrentHashMap<Any, Any>()
                AtomicInteger(0)
            }

            else -> {
                value = EnumMap<zzje.zza, ConsentSource>(zzje.zza::class.java)
            }
        }
    }

    /**
     * Type 5. The entries are copied into a new EnumMap, so later changes to the caller's map and
     * to this holder's map stay separate.
     */
    constructor(map: EnumMap<zzje.zza, ConsentSource>) {
        type = 5
        val copy = EnumMap<zzje.zza, ConsentSource>(zzje.zza::class.java)
        value = copy
        copy.putAll(map)
    }

    /**
     * The object must be a Bitmap. The tracker is told first, and the recycle sits in finally, so
     * it runs even if the tracker throws.
     */
    override fun release(o: Any) {
        val bitmap = o as Bitmap
        try {
            (value as BitmapTracker).release(bitmap)
        } finally {
            bitmap.recycle()
        }
    }

    /**
     * Any type except 21 returns the context of a ContextHolder value. Type 21 instead expects
     * value to be another MultiTypeHolder whose value is a ContextHolder, and passes that context
     * to the A_2 constructor.
     */
    override fun supply(): Any {
        return if (type != 21) {
            (value as ContextHolder).context
        } else {
            A_2(((value as MultiTypeHolder).value as ContextHolder).context)
        }
    }

    /**
     * Passes the closed menu on to j of the q_2 held in value. The closing flag is not forwarded.
     */
    override fun onCloseMenu(menu: MenuModel, allMenusAreClosing: Boolean) {
        (value as q_2).j(menu)
    }

    override fun close() {
        (value as ContentProviderClient?)?.release()
    }

    /**
     * The index must lie within frameDurations, otherwise an array index exception is thrown.
     */
    override fun frameDuration(index: Int): Int {
        return (value as DrawableBackend).frameDurations[index]
    }

    /**
     * Returns null both when no client was acquired and when the provider fails with
     * RemoteException. The selection is fixed to "query = ?", so selectionArgs should supply the
     * one value for that placeholder, and no sort order or cancellation signal is passed.
     */
    override fun query(uri: Uri, projection: Array<String?>?, selectionArgs: Array<String?>?): Cursor? {
        val client = value as ContentProviderClient?
        if (client == null) {
            return null
        } else {
            try {
                return client.query(uri, projection, "query = ?", selectionArgs, null, null)
            } catch (e: RemoteException) {
                return null
            }
        }
    }

    override fun frameCount(): Int {
        return (value as DrawableBackend).image.frameCount()
    }

    /**
     * Does nothing until registerHandler has stored a handler. If bundleToJson throws, the event
     * is dropped without any report.
     */
    override fun onEvent(bundle: Bundle, name: String) {
        val handler: BreadcrumbHandler? = value as BreadcrumbHandler?
        var breadcrumb: String
        if (handler != null) {
            try {
                breadcrumb = bundleToJson(bundle, name)
            } catch (e: JSONException) {
                return
            }

            // The prefix is added before submission. The timestamp is in milliseconds since
            // core.startTime, so an event 1.5 s after start carries 1500. The task runs on the
            // worker executor, so this returns without waiting.
            breadcrumb = "\$A\$:" + breadcrumb
            val core = handler.core
            core.executors.worker.submit(BreadcrumbTask(core, System.currentTimeMillis() - core.startTime, breadcrumb, 0))
        }
    }

    /**
     * Expects value to be a SharedState whose third slot holds a ProvidedService. An empty slot
     * makes this throw instead of returning null.
     */
    override fun get(): Any {
        val service = (value as SharedState).third as ProvidedService
        Objects.requireNonNull(service)
        return service
    }

    /**
     * Overwrites whatever value held, so onEvent always forwards to the most recently registered
     * handler.
     */
    override fun registerHandler(handler: BreadcrumbHandler) {
        value = handler
    }

    /**
     * Expects value to be a ScrimInsetsFrameLayout that is also a NavigationView. Its insets rect
     * is created on the first call and refreshed with the new insets on every call.
     */
    override fun onApplyInsets(view: View, insets: WindowInsetsHolder): WindowInsetsHolder {
        val layout = value as ScrimInsetsFrameLayout
        if (layout.insets == null) {
            layout.insets = Rect()
        }

        layout.insets.set(insets.insetLeft(), insets.insetTop(), insets.insetRight(), insets.insetBottom())
        val presenter = (layout as NavigationView).presenter
        val top = insets.insetTop()
        // Top padding is reset only when the top inset changes. It equals the new inset only if the
        // header layout has no children and the presenter is behind the status bar; otherwise 0.
        if (presenter.paddingTopDefault != top) {
            presenter.paddingTopDefault = top
            val topPadding = if (presenter.headerLayout.childCount == 0 && presenter.isBehindStatusBar) presenter.paddingTopDefault else 0
            val menuView = presenter.menuView
            menuView.setPadding(0, topPadding, 0, menuView.paddingBottom)
        }

        // The bottom padding always tracks the bottom inset, while the top padding set above is
        // kept.
        val menuView = presenter.menuView
        menuView.setPadding(0, menuView.paddingTop, 0, insets.insetBottom())
        // The header receives the insets before they are consumed below, so it can still react to
        // them.
        ViewHelper.dispatchApplyWindowInsets(presenter.headerLayout, insets)
        val impl = insets.impl
        // Drawing is turned off when there are no system insets or no foreground to paint into
        // them. A redraw is then scheduled for the next animation frame.
        layout.setWillNotDraw(impl.systemInsets() == InsetValues.EMPTY || layout.insetForeground == null)
        layout.postInvalidateOnAnimation()
        // The system insets are consumed here after being dispatched to the header layout.
        return impl.consumeSystemInsets()
    }

    /**
     * Reads the loop count from the backend's image. The count is not cached here.
     */
    override fun loopCount(): Int {
        return (value as DrawableBackend).image.loopCount()
    }

    /**
     * Returns a new MetadataFields whose fields refer to the same TrackedValue objects as those in
     * value, so every default set first is replaced. A change made inside a shared TrackedValue,
     * such as the custom metadata map, is seen through both objects.
     */
    fun copyMetadata(): MetadataFields {
        val copy = MetadataFields()
        copy.contentType = TrackedValue.withDefault("")
        copy.cacheControl = TrackedValue.withDefault("")
        copy.contentDisposition = TrackedValue.withDefault("")
        copy.contentEncoding = TrackedValue.withDefault("")
        copy.contentLanguage = TrackedValue.withDefault("")
        copy.customMetadata = TrackedValue.withDefault(Collections.emptyMap<Any, Any>())
        val source = value as MetadataFields
        Preconditions.checkNotNull(source)
        copy.contentType = source.contentType as TrackedValue
        copy.cacheControl = source.cacheControl as TrackedValue
        copy.contentDisposition = source.contentDisposition as TrackedValue
        copy.contentEncoding = source.contentEncoding as TrackedValue
        copy.contentLanguage = source.contentLanguage as TrackedValue
        copy.customMetadata = source.customMetadata as TrackedValue
        return copy
    }

    /**
     * Forwards all five arguments unchanged to the MeasurementService held in value.
     */
    override fun onNetworkResult(
        url: String?,
        status: Int,
        error: IOException?,
        body: ByteArray?,
        headers: Map<*, *>?
    ) {
        (value as MeasurementService).handleNetworkResult(url, status, error, body, headers)
    }

    /**
     * Blocks until the Lock held in value is acquired.
     */
    override fun lock() {
        (value as Lock).lock()
    }

    /**
     * Type 12 treats value as the animated factory and decodes the bytes as an animated WebP. Any
     * other type treats value as a SharedState of decoders and picks one by the detected format.
     * It returns null for the SKIPPED format.
     */
    fun decode(image: EncodedImage, length: Int, qualityInfo: QualityLevel, options: DecodeOptions): DecodedImage? {
        when (type) {
            12 -> {
                val factory = value as AnimatedFactoryV2Impl
                // The builder is created on the first decode and cached in factory.e, so later
                // calls reuse it.
                if (factory.e == null) {
                    val callback = TypedCallback(factory, 17)
                    factory.e = AnimatedImageBuilder(callback, factory.a, factory.k)
                }

                // The check is made before any bytes are read, so a missing decoder fails without
                // touching the buffer.
                if (AnimatedImageBuilder.gifDecoder == null) {
                    throw UnsupportedOperationException(
                        "To encode animated gif please add the dependency to the animated-gif module"
                    )
                }

                // The pooled bytes are decoded from their ByteBuffer when one exists, and
                // otherwise from native memory by pointer and size. The reference is closed in
                // finally, even if creating or building the image throws.
                val byteBufferRef = image.byteBufferRef
                try {
                    val bytes = byteBufferRef.get() as PooledBytes
                    val webPImage = if (bytes.byteBuffer() != null) {
                        WebPImage.createFromByteBuffer(bytes.byteBuffer(), options)
                    } else {
                        WebPImage.createFromNativeMemory(bytes.nativePointer(), bytes.size(), options)
                    }
                    return AnimatedImageBuilder.build(image.source, options, webPImage)
                } finally {
                    CloseableRef.closeSafely(byteBufferRef)
                }
            }

            else -> {
                val imageFormat = image.imageFormat
                // The first slot holds an optional GIF delegate, the second an optional WebP
                // holder and the third the platform decoder. decodeStaticImage is the fallback
                // when a delegate is missing.
                val decoders = value as SharedState
                val enabled = false
                var result: DecodedImage? = null
                // Because enabled is false, the color space passed to the decoder is null.
                val colorSpace: ColorSpace?
                if (enabled) {
                    colorSpace = image.colorSpace
                } else {
                    colorSpace = null
                }

                if (imageFormat == KnownFormats.JPEG) {
                    val bitmapConfig = options.bitmapConfig
                    // The JPEG is decoded with the requested bitmap config and length. The result
                    // wraps the bitmap reference together with its rotation and EXIF orientation,
                    // and this method's own reference is closed afterwards in finally.
                    val bitmapRef = (decoders.third as PlatformDecoder).decode(image, bitmapConfig, length, colorSpace)
                    try {
                        val rotationAngle = image.rotationAngle
                        val exifOrientation = image.exifOrientation
                        val staticBitmap = StaticBitmap(bitmapRef, qualityInfo, rotationAngle, exifOrientation)
                        result = staticBitmap
                        // The extra is written only when "is_rounded" is a supported key.
                        if (ImageExtras.supportedKeys.contains("is_rounded")) {
                            staticBitmap.extras.put("is_rounded", enabled)
                        }
                    } finally {
                        CloseableRef.closeSafely(bitmapRef)
                    }
                } else if (imageFormat == KnownFormats.GIF) {
                    // A width or height of -1 means unknown, and a GIF is decoded only when both
                    // are known.
                    if (image.width == -1 || image.height == -1) {
                        throw DecodeException("image width or height is incorrect", image)
                    }

                    // The delegate is another holder whose decode runs with the same arguments, so
                    // the path taken depends on that holder's type, for example type 12.
                    val gifDecoder = decoders.first as MultiTypeHolder?
                    result = if (gifDecoder != null) {
                        gifDecoder.decode(image, length, qualityInfo, options)
                    } else {
                        decoders.decodeStaticImage(image, options)
                    }
                } else if (imageFormat == KnownFormats.ANIMATED_WEBP) {
                    // These are the same steps as the type 12 path, using the factory from the
                    // second slot. Without a holder the image is decoded as a static image.
                    val webpDecoder = decoders.second as WebpDecoderHolder?
                    if (webpDecoder != null) {
                        val factory = webpDecoder.factory as AnimatedFactoryV2Impl
                        if (factory.e == null) {
                            val callback = TypedCallback(factory, 17)
                            factory.e = AnimatedImageBuilder(callback, factory.a, factory.k)
                        }

                        if (AnimatedImageBuilder.webpDecoder == null) {
                            throw UnsupportedOperationException(
                                "To encode animated webp please add the dependency to the animated-webp module"
                            )
                        }

                        val byteBufferRef = image.byteBufferRef
                        try {
                            val bytes = byteBufferRef.get() as PooledBytes
                            val webPImage = if (bytes.byteBuffer() != null) {
                                WebPImage.createFromByteBuffer(bytes.byteBuffer(), options)
                            } else {
                                WebPImage.createFromNativeMemory(bytes.nativePointer(), bytes.size(), options)
                            }
                            result = AnimatedImageBuilder.build(image.source, options, webPImage)
                        } finally {
                            CloseableRef.closeSafely(byteBufferRef)
                        }
                    } else {
                        result = decoders.decodeStaticImage(image, options)
                    }
                } else if (imageFormat != KnownFormats.SKIPPED) {
                    if (imageFormat == FormatType.UNKNOWN) {
                        throw DecodeException("unknown image format", image)
                    }

                    result = decoders.decodeStaticImage(image, options)
                }

                return result
            }
        }
    }

    /**
     * Tells the window callback, if one is set, that the support action bar menu opened. It always
     * returns true.
     */
    override fun onOpenSubMenu(menu: MenuModel): Boolean {
        val callback = (value as q_2).y.callback
        if (callback != null) {
            callback.onMenuOpened(AppCompatDelegate.FEATURE_SUPPORT_ACTION_BAR, menu)
        }

        return true
    }

    /**
     * Successful and cancelled tasks are passed back unchanged. For a failed task with an
     * ApiException, status 43001, 43002, 43003 or 17 returns a new fetchAppSetId task from the
     * source in w, while 43000 and 15 return failed tasks with fixed messages. Any other status,
     * or any other exception, returns the original task; for example, status 15 gives a task that
     * fails with the timed-out message.
     */
    override fun then(task: TaskHandle): Any {
        var result: TaskHandle = task
        if (!task.isSuccessful() && !task.isCanceled()) {
            val exception = task.getException()
            if (exception is ApiException) {
                val statusCode = exception.statusCode
                if (statusCode != 43001 && statusCode != 43002 && statusCode != 43003 && statusCode != 17) {
                    if (statusCode != 43000) {
                        if (statusCode == 15) {
                            result = Tasks.forException(
                                Exception(
                                    "The operation to get app set ID timed out. Please try again later."
                                )
                            )
                        }
                    } else {
                        result = Tasks.forException(
                            Exception(
                                "Failed to get app set ID due to an internal error. Please try again later."
                            )
                        )
                    }
                } else {
                    result = ((value as H1_2).w as AppSetIdSource).fetchAppSetId()
                }
            }
        }

        return result
    }

    /**
     * Delivers the input method's content to the AppCompatEditText in value. It returns true only
     * when performReceiveContent reports nothing left over by returning null.
     */
    fun commitContent(content: InputContent, flags: Int, extras: Bundle?): Boolean {
        val sdkInt = Build.VERSION.SDK_INT
        var bundle: Bundle? = extras
        // On API 25 or later with the lowest flag bit set, permission is requested first, and
        // false is returned if that throws. The InputContentInfo is then put into a copy of
        // extras, so the caller's bundle is not changed.
        if (sdkInt >= 25 && (flags and 1) != 0) {
            try {
                (content.impl as InputContentImpl).requestPermission()
            } catch (e: Exception) {
                return false
            }

            val info = (content.impl as InputContentImpl).inputContentInfo as InputContentInfo
            bundle = if (bundle == null) Bundle() else Bundle(bundle)
            bundle.putParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO", info)
        }

        val impl = content.impl as InputContentImpl
        val data = ClipData(impl.description, ClipData.Item(impl.contentUri))
        val builder: ContentBuilder
        // Both branches build through the same ContentInfoCompat builder class, imported under
        // different aliases.
        if (sdkInt >= 31) {
            builder = PlatformContentBuilder(data, 2)
        } else {
            val legacyBuilder = LegacyContentBuilder(data, 2)
            builder = legacyBuilder
        }

        // The extras are either the caller's bundle, a copy of it carrying the content info, or
        // null.
        builder.setLinkUri(impl.linkUri)
        builder.setExtras(bundle)
        val payload = builder.build()
        return ViewHelper.performReceiveContent(value as AppCompatEditText, payload) == null
    }

    /**
     * Synchronizing on the SharedState keeps concurrent register and unregister calls consistent.
     * Because the fourth slot is a LinkedHashSet, adding the same listener twice keeps one entry,
     * and removing an absent listener does nothing.
     */
    fun updateListener(listener: StateListener?, register: Boolean) {
        val state = value as SharedState
        synchronized(state) {
            if (register) {
                (state.fourth as LinkedHashSet<StateListener?>).add(listener)
            } else {
                (state.fourth as LinkedHashSet<StateListener?>).remove(listener)
            }
        }
    }

    /**
     * The controller's monitor is held for the whole call, so concurrent crashes are handled one
     * at a time. The task is stamped with the current time, and the call blocks until it finishes;
     * any exception raised while waiting is swallowed so the method returns normally.
     */
    fun handleUncaughtException(settings: CrashSettings?, thread: Thread, e: Throwable?) {
        val controller = value as CrashController
        synchronized(controller) {
            Objects.toString(e)
            thread.name
            val currentTimeMillis: Long = System.currentTimeMillis()
            val task = controller.executors.worker.submitTask(
                UncaughtExceptionTask(controller, currentTimeMillis, e, thread, settings)
            )

            try {
                TaskAwaiter.await(task)
            } catch (e1: Exception) {
            }
        }
    }

    /**
     * Only type 5 builds its own text: "1" followed by each consent type's source code in enum
     * declaration order, with UNSET for missing entries. With two consent types and only the first
     * set to API, the result is "1", then API's code, then UNSET's code.
     */
    override fun toString(): String {
        if (type != 5) {
            return super.toString()
        } else {
            val builder = StringBuilder("1")
            val consentTypes: Array<zzje.zza> = zzje.zza.values()
            val count: Int = consentTypes.size
            var index = 0

            while (index < count) {
                val consentType = consentTypes[index]
                var source = (value as EnumMap<zzje.zza, ConsentSource>).get(consentType)
                if (source == null) {
                    source = ConsentSource.UNSET
                }

                builder.append(source.code)
                ++index
            }

            return builder.toString()
        }
    }

    /**
     * Writes through the Field given to the constructor; a null target works only for a static
     * field. An IllegalAccessException is rethrown as an AssertionError.
     */
    fun setField(target: Serializable?, fieldValue: Any?) {
        try {
            (value as Field).set(target, fieldValue)
        } catch (e: IllegalAccessException) {
            throw AssertionError(e)
        }
    }

    /**
     * Releases the same Lock that lock acquired, so calls should be paired.
     */
    override fun unlock() {
        (value as Lock).unlock()
    }

    // Maps a numeric priority to the consent source it stands for.
    fun setSourceFromPriority(consentType: zzje.zza, priority: Int) {
        // Priority -30 gives TCF, -20 and 0 give API, -10 gives MANIFEST and 30 gives
        // INITIALIZATION; every other value gives UNSET. For example, priority 10 stores UNSET,
        // overwriting any earlier entry for that consent type.
        var type = ConsentSource.UNSET
        if (priority != -30) {
            if (priority != -20) {
                if (priority == -10) {
                    type = ConsentSource.MANIFEST
                } else if (priority != 0) {
                    if (priority == 30) {
                        type = ConsentSource.INITIALIZATION
                    }
                } else {
                    type = ConsentSource.API
                }
            } else {
                type = ConsentSource.API
            }
        } else {
            type = ConsentSource.TCF
        }

        (value as EnumMap<zzje.zza, ConsentSource>).put(consentType, type)
    }

    /**
     * Overwrites any earlier source for this consent type without comparing the two.
     */
    fun setSource(consentType: zzje.zza, source: ConsentSource) {
        (value as EnumMap<zzje.zza, ConsentSource>).put(consentType, source)
    }

    /**
     * Returns the value currently held by the MeasurementValue in value.
     */
    override fun fetch(): Any {
        return (value as MeasurementValue).value
    }

    companion object {
        /**
         * Volatile, so the unsynchronized check in getInstance sees either null or a fully built
         * holder.
         */
        @Volatile
        @JvmField
        var instance: MultiTypeHolder? = null

        /**
         * Produces {"name":name,"parameters":{...}} with one entry per bundle key. A value that
         * JSONObject.put rejects makes the whole call throw JSONException.
         */
        @JvmStatic
        @Throws(JSONException::class)
        fun bundleToJson(bundle: Bundle, name: String): String {
            val event = JSONObject()
            val parameters = JSONObject()
            val keys: Iterator<*> = bundle.keySet().iterator()

            while (keys.hasNext()) {
                val key = keys.next() as String
                parameters.put(key, bundle.get(key))
            }

            event.put("name", name)
            event.put("parameters", parameters)
            return event.toString()
        }

        @JvmStatic
        @Throws(JSONException::class)
        fun getOptionalString(json: JSONObject, key: String): String? {
            // Returns null both for a missing key and for an explicit JSON null, so callers keep
            // their defaults in either case.
            return if (json.has(key) && !json.isNull(key)) json.getString(key) else null
        }

        @JvmStatic
        fun getInstance(): MultiTypeHolder {
            // The first check avoids locking once the holder exists. The second check, made under
            // the class lock, ensures only one holder is ever created: type 0 with an EventSubject
            // as value.
            if (instance == null) {
                synchronized(MultiTypeHolder::class.java) {
                    if (
                        instance == null
                    ) {
                        val holder: MultiTypeHolder = MultiTypeHolder(0, false)
                        holder.value = EventSubject()
                        instance = holder
                    }
                }
            }

            return instance!!
        }
    }
}
