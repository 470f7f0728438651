/*
 * Extension members that give library types the names MultiTypeHolder calls. Most of them pass
 * straight through to an existing getter or method. The Material view members instead read or
 * write private fields through HiddenFields, which throws IllegalStateException when no class in
 * the chain declares the field name.
 */
package app.image

import android.graphics.Bitmap
import android.graphics.ColorSpace
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.net.Uri
import android.widget.LinearLayout
import androidx.core.graphics.Insets
import androidx.core.view.WindowInsetsCompat
import app.input.InputContentSource
import com.facebook.common.memory.PooledByteBuffer
import com.facebook.common.references.CloseableReference
import com.facebook.imagepipeline.image.EncodedImage
import com.facebook.imagepipeline.memory.BitmapCounter
import com.facebook.imagepipeline.platform.PlatformDecoder
import com.google.android.material.internal.NavigationMenuPresenter
import com.google.android.material.internal.NavigationMenuView
import com.google.android.material.internal.ScrimInsetsFrameLayout
import com.google.android.material.navigation.NavigationView
import java.nio.ByteBuffer

// The library members MultiTypeHolder reaches under other names.

/** This pipeline release doesn't keep where an encoded image came from. */
val EncodedImage.source: String?
    get() = null

fun PooledByteBuffer.byteBuffer(): ByteBuffer? = getByteBuffer()

fun PooledByteBuffer.nativePointer(): Long = getNativePtr()

/**
 * Passes null as the argument between config and length, so the decoder gets no value there; the
 * other arguments go through unchanged.
 */
fun PlatformDecoder.decode(image: EncodedImage, config: Bitmap.Config, length: Int, colorSpace: ColorSpace?): CloseableReference<Bitmap> =
    decodeJPEGFromEncodedImageWithColorSpace(image, config, null, length, colorSpace)

fun BitmapCounter.release(bitmap: Bitmap) = decrease(bitmap)

fun WindowInsetsCompat.insetLeft() = systemWindowInsetLeft

fun WindowInsetsCompat.insetTop() = systemWindowInsetTop

fun WindowInsetsCompat.insetRight() = systemWindowInsetRight

fun WindowInsetsCompat.insetBottom() = systemWindowInsetBottom

/**
 * Returns the receiver itself, not a copy.
 */
val WindowInsetsCompat.impl: WindowInsetsCompat
    get() = this

fun WindowInsetsCompat.systemInsets(): Insets = systemWindowInsets

fun WindowInsetsCompat.consumeSystemInsets(): WindowInsetsCompat = consumeSystemWindowInsets()

/** The insets last applied; null before the first. */
var ScrimInsetsFrameLayout.insets
    get() = HiddenFields.get<Rect>(this, "insets")
    set(value) = HiddenFields.set(this, "insets", value)

/** The scrim drawn over the insets. */
val ScrimInsetsFrameLayout.insetForeground: Drawable?
    get() = HiddenFields.get(this, "insetForeground")

/**
 * Each HiddenFields read is an unchecked cast, so a field that holds another type fails with
 * ClassCastException at the point where the result is used as NavigationMenuPresenter.
 */
val NavigationView.presenter: NavigationMenuPresenter
    get() = HiddenFields.get(this, "presenter")

/** The top padding the menu takes when nothing is above it. */
var NavigationMenuPresenter.paddingTopDefault: Int
    get() = HiddenFields.get(this, "paddingTopDefault")
    set(value) = HiddenFields.set(this, "paddingTopDefault", value)

/**
 * Like presenter, these read the private field on every access and cache nothing, so each call
 * repeats the field lookup.
 */
val NavigationMenuPresenter.headerLayout: LinearLayout
    get() = HiddenFields.get(this, "headerLayout")

val NavigationMenuPresenter.menuView: NavigationMenuView
    get() = HiddenFields.get(this, "menuView")

/**
 * These pass through to InputContentSource's getters; only linkUri and inputContentInfo are
 * declared nullable here.
 */
fun InputContentSource.contentUri(): Uri = getContentUri()

fun InputContentSource.linkUri(): Uri? = getLinkUri()

fun InputContentSource.inputContentInfo(): Any? = getInputContentInfo()
