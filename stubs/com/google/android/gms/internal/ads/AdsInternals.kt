// Stand-in for short-named Google Mobile Ads internals (flags, loggers, creators); no ads module is installed here.
@file:Suppress("ClassName")

package com.google.android.gms.internal.ads

import android.content.Context
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.ViewParent
import android.widget.FrameLayout
import com.google.android.gms.ads.nativead.NativeAdView

private const val TAG = "Ads"

/** A flag with its default value. */
class zzbax(@JvmField val defaultValue: Any)

/** The flag registry. */
object zzbbf {
    @JvmField val zzjf = zzbax(false)

    @JvmStatic fun zza(context: Context) {}
}

/** Reads a flag: its default. */
class zzbbd {
    fun zzb(flag: zzbax): Any = flag.defaultValue
}

class zzbay
class zzbaz
class zzbgl
class zzbrn
class zzbnq
class zzfvs

class zzbzu(@JvmField val a: Int, @JvmField val b: Int, @JvmField val c: Boolean, @JvmField val d: Boolean, @JvmField val e: Boolean) {
    /** The SDK version label sent with reports. */
    @JvmField val zza: String = "afma-sdk-a-v$b.$a.${if (c) 0 else 1}"
}

/** The ads user agent. */
class zzbzh {
    /** Reports an event: there is no ads server here, so it is logged. */
    fun zzn(context: Context, version: String, kind: String, params: android.os.Bundle, dedupe: Boolean) {
        Log.i(TAG, "$kind $version $params")
    }

    companion object {
        @JvmStatic fun zzd(): String = System.getProperty("http.agent") ?: ""
    }
}

/** Debug logging switch. */
object zzbzn {
    @JvmField var debugLogging = false

    @JvmStatic fun zzj(enabled: Boolean) { debugLogging = enabled }
}

/** Ads logger. */
object zzbzo {
    @JvmStatic fun zzh(message: String?, t: Throwable?) { Log.e(TAG, message, t) }

    @JvmStatic fun zzj(message: String?) { Log.i(TAG, message ?: "") }
}

object zzep {
    @JvmStatic fun zze(message: String?, detail: String?) { Log.e(TAG, "$message $detail") }
}

/** Protobuf sizes: the bytes a field tag takes. */
object zzgrk {
    @JvmStatic fun zzA(fieldNumber: Int): Int {
        val tag = fieldNumber shl 3
        return if (tag and -128 == 0) 1 else if (tag and -16384 == 0) 2 else if (tag and -2097152 == 0) 3 else if (tag and -268435456 == 0) 4 else 5
    }
}

/** Loads a remote creator by class name: there is no ads module here. */
object zzbzs {
    @JvmStatic
    @Throws(zzbzr::class)
    fun zzb(context: Context, className: String, converter: Any?): Any = throw zzbzr("Could not load $className")
}

/** The remote native-ad-view delegate creator. */
interface zzbes {
    fun zze(context: Any?, view: Any?, container: Any?, clientVersion: Int): IBinder?
}

object zzbeo {
    @JvmStatic fun zzbx(binder: IBinder?): Any? = binder?.queryLocalInterface("com.google.android.gms.ads.internal.formats.client.INativeAdViewDelegate")
}

/** Builds native-ad-view delegates in process: none without the ads module. */
class zzbgk {
    fun zza(context: Context, view: NativeAdView, container: FrameLayout): Any? = null
}

/** Builds rewarded ads in process: none without the ads module. */
class zzbvw {
    companion object {
        @JvmStatic fun zza(context: Context, adUnitId: String, request: zzbnq?): Any? = null
    }
}

/** Error reporter. */
class zzbsv {
    fun zzf(t: Throwable, where: String) { Log.w(TAG, where, t) }
}

object zzbst {
    @JvmStatic fun zza(context: Context): zzbsv = zzbsv()
}

/** The ad web view. */
interface zzcew {
    fun getLayoutParams(): ViewGroup.LayoutParams?
    fun getParent(): ViewParent?
    fun zzE(): Any?
    fun zzF(): View
    fun zzan(z: Boolean)
    fun zzX()
}

/** Web view visibility listener. */
interface zzcgh {
    fun zza(z: Boolean)
}

/** A producer of ad request info. */
interface zzfuo {
    fun zza(): zzfvs
}

/** The ads looper handler. */
class zzflm(looper: Looper) : Handler(looper)
