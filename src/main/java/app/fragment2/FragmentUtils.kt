/*
 * Holds stateless helpers shared by callers. They include guards that throw ClassCastException for
 * any non-null value, size sums built on serialized tag sizes, and many StringBuilder
 * concatenations. A numeric view-state scheme also lives here: visibilityToState produces codes
 * that applyVisibilityState consumes, and viewStateOf feeds a view's effective visibility into
 * that mapping. No helper keeps state or needs a call order, though readBinderInterface recycles
 * the Parcel it is given.
 */
package app.fragment2

import app.measurement.support.SessionBuilder
import app.measurement.support.SessionComponent

import android.os.Parcel
import android.os.RemoteException
import android.util.Log
import android.view.View
import android.view.ViewGroup

import androidx.datastore.preferences.protobuf.CodedOutputStream
import androidx.recyclerview.widget.RecyclerView

import com.google.android.gms.internal.ads.zzbzo
import com.google.android.gms.internal.ads.zzep
import com.google.android.gms.internal.ads.zzgrk
import com.google.android.gms.internal.measurement.G2
import com.google.android.gms.internal.measurement.s2

import java.util.Iterator

import kotlin.jvm.internal.ReflectionFactory

import dynamic.BinderWrapper
import dynamic.WrappedObject

internal object FragmentUtils {

    /**
     * Any non-null argument throws ClassCastException; only null returns normally.
     */
    fun requireNullG2(value: G2?) {
        if (value != null) {
            throw ClassCastException()
        }
    }

    fun requireNullObject(value: Any?) {
        if (value != null) {
            throw ClassCastException()
        }
    }

    /**
     * Only the first argument goes through CodedOutputStream.computeTagSize. The rest are added as
     * given, with no overflow check.
     */
    fun sumProtoSizes(first: Int, second: Int, third: Int, fourth: Int): Int {
        return CodedOutputStream.computeTagSize(first) + second + third + fourth
    }

    fun sumSizesWithField(tag: Int, first: Int, second: Int, third: Int): Int {
        return zzgrk.zzA(tag) + first + second + third
    }

    /**
     * state - 1: 0 detaches the view from its parent, 1 shows it, 2 sets GONE, 3 sets
     * INVISIBLE. Any other value changes nothing.
     */
    fun applyVisibilityState(state: Int, view: View) {
        // Subtracting one makes state 0 and anything above 4 fall through with no effect.
        when (state - 1) {
            0 -> {
                val parent = view.parent as ViewGroup?
                if (parent != null) {
                    if (Log.isLoggable("FragmentManager", Log.VERBOSE)) {
                        view.toString()
                        parent.toString()
                    }
                    parent.removeView(view)
                }
            }
            1 -> {
                if (Log.isLoggable("FragmentManager", Log.VERBOSE)) {
                    view.toString()
                }
                view.visibility = View.VISIBLE
            }
            2 -> {
                if (Log.isLoggable("FragmentManager", Log.VERBOSE)) {
                    view.toString()
                }
                view.visibility = View.GONE
            }
            3 -> {
                if (Log.isLoggable("FragmentManager", Log.VERBOSE)) {
                    view.toString()
                }
                view.visibility = View.INVISIBLE
            }
        }
    }

    /**
     * These codes round-trip with applyVisibilityState: VISIBLE (0) gives 2, then 2-1=1 sets
     * VISIBLE; GONE (8) gives 3, then 2 sets GONE; INVISIBLE (4) gives 4, then 3 sets INVISIBLE;
     * any other value throws.
     */
    fun visibilityToState(visibility: Int): Int {
        when (visibility) {
            0 -> return 2
            4 -> return 4
            8 -> return 3
            else -> throw IllegalArgumentException("Unknown visibility $visibility")
        }
    }

    fun viewStateOf(view: View): Int {
        // A VISIBLE view with alpha 0 counts as INVISIBLE, so it maps to state 4 rather than 2.
        val visibility = if (view.alpha == 0.0f && view.visibility == View.VISIBLE) {
            View.INVISIBLE
        } else {
            view.visibility
        }
        return visibilityToState(visibility)
    }

    fun sumSizeThree(tag: Int, first: Int, second: Int): Int {
        return zzgrk.zzA(tag) + first + second
    }

    /**
     * Multiplication runs before integer division, so 10*3/4+1 is 30/4+1 = 7+1 = 8; a zero
     * denominator throws ArithmeticException.
     */
    fun scaleAndOffset(base: Int, numerator: Int, denominator: Int, add: Int): Int {
        return base * numerator / denominator + add
    }

    fun sizeOfStringWithTag(tag: Int, value: String?): Int {
        // A null value becomes the text "null", so the result is then tag + 4.
        val inner = value.toString()
        return tag + inner.length
    }

    fun initSessionBuilder(sessionComponent: SessionComponent): SessionBuilder {
        val builder = sessionComponent.m()
        builder.G0()
        builder.K0()
        return builder
    }

    /**
     * The message and throwable go only to zzbzo.zzh; the returned RemoteException carries neither
     * message nor cause.
     */
    fun newRemoteException(message: String?, throwable: Throwable?): RemoteException {
        zzbzo.zzh(message, throwable)
        return RemoteException()
    }

    fun classCastFromIterator(iterator: Iterator<*>): ClassCastException {
        // Consumes and discards one element; an exhausted iterator throws NoSuchElementException
        // instead of returning.
        iterator.next()
        return ClassCastException()
    }

    /**
     * Output order is prefix, first, middle, second, so (1, 2, "a", "-") gives "a1-2"; a null
     * middle appends "null".
     */
    fun buildStringWithInts(first: Int, second: Int, prefix: String, middle: String?): String {
        return StringBuilder(prefix)
            .append(first)
            .append(middle)
            .append(second)
            .toString()
    }

    fun buildStringWithInt(value: Int, prefix: String, suffix: String?): String {
        return StringBuilder(prefix)
            .append(value)
            .append(suffix)
            .toString()
    }

    fun buildStringWithLong(value: Long, prefix: String): String {
        return StringBuilder(prefix)
            .append(value)
            .toString()
    }

    fun appendExceptionLabel(recyclerView: RecyclerView, builder: StringBuilder): String {
        // RecyclerView.exceptionLabel() is package-private; this is the label it builds.
        builder.append(" $recyclerView, adapter:${recyclerView.adapter}, layout:${recyclerView.layoutManager}, context:${recyclerView.context}")
        // The caller's builder is modified in place and its full contents returned, including
        // anything it held before.
        return builder.toString()
    }

    /**
     * Capacity only presizes the buffer and does not limit the result; a negative value throws
     * NegativeArraySizeException.
     */
    fun buildStringWithCapacity(first: String?, capacity: Int, second: String?, third: String?): String {
        return StringBuilder(capacity)
            .append(first)
            .append(second)
            .append(third)
            .toString()
    }

    fun concatThree(first: String, second: String?, third: String?): String {
        return StringBuilder(first)
            .append(second)
            .append(third)
            .toString()
    }

    fun concatFour(first: String, second: String?, third: String?, fourth: String?): String {
        return StringBuilder(first)
            .append(second)
            .append(third)
            .append(fourth)
            .toString()
    }

    /**
     * A null builder appends the text "null" after the prefix.
     */
    fun prependBuilder(builder: StringBuilder?, prefix: String): String {
        return StringBuilder(prefix)
            .append(builder)
            .toString()
    }

    fun appendStringAndChar(builder: StringBuilder, text: String?, ch: Char): String {
        builder.append(text)
        builder.append(ch)
        // The passed builder keeps the appended text, so later calls on it see the change.
        return builder.toString()
    }

    fun appendClassName(type: ReflectionFactory, cls: Class<*>, builder: StringBuilder): String {
        // Appends the KClass obtained for cls, using its string form.
        builder.append(type.getOrCreateKotlinClass(cls))
        return builder.toString()
    }

    /**
     * Append order differs from parameter order: (7, "x", 9, ":", "!") builds "x7:9!".
     */
    fun newBuilderWithInts(first: Int, prefix: String, second: Int, mid: String?, suffix: String?): StringBuilder {
        return StringBuilder(prefix)
            .append(first)
            .append(mid)
            .append(second)
            .append(suffix)
    }

    /**
     * Returns the builder itself rather than a String so callers can keep appending.
     */
    fun newBuilderIntString(value: Int, prefix: String, suffix: String?): StringBuilder {
        return StringBuilder(prefix)
            .append(value)
            .append(suffix)
    }

    fun newBuilderThreeStrings(first: String, second: String?, third: String?): StringBuilder {
        return StringBuilder(first)
            .append(second)
            .append(third)
    }

    fun newBuilderFiveStrings(first: String, second: String?, third: String?, fourth: String?, fifth: String?): StringBuilder {
        return StringBuilder(first)
            .append(second)
            .append(third)
            .append(fourth)
            .append(fifth)
    }

    fun readBinderInterface(parcel: Parcel): WrappedObject {
        val binder = BinderWrapper.fromBinder(parcel.readStrongBinder())
        // The parcel is recycled right after the binder is read, so the caller must not touch it
        // again.
        parcel.recycle()
        return binder
    }

    fun logWithCode(code: Int, suffix: String, message: String?) {
        // The parameter named suffix is placed before the code, so code 5 with "err " gives "err
        // 5", passed as the second argument.
        zzep.zze(message, StringBuilder(suffix).append(code).toString())
    }

    fun requireNullS2(value: s2?) {
        if (value != null) {
            throw ClassCastException()
        }
    }
}
