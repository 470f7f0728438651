// Stand-in for Google Play services measurement flags (internal.measurement *_2 holders): each flag answers its default.
@file:Suppress("ClassName")

package com.google.android.gms.internal.measurement

import java.util.concurrent.atomic.AtomicInteger

/** One flag: a() gives its default value. */
class MeasurementFlag(private val value: Any) {
    fun a(): Any = value
}

/** A flag group's loader: get() loads nothing here. */
open class FlagHolder {
    fun get(): Any = this
}

private const val OFF = false
private const val ZERO = 0L

class a3_2 : FlagHolder() { companion object { @JvmField val v = a3_2() } }
class h4_2 : FlagHolder() { companion object { @JvmField val v = h4_2() } }
class r3 : FlagHolder() { companion object { @JvmField val v = r3() } }
class l3_2 : FlagHolder() { companion object { @JvmField val v = l3_2() } }
class b4_2 : FlagHolder() { companion object { @JvmField val v = b4_2() } }
class D3 : FlagHolder() { companion object { @JvmField val v = D3() } }
class y3_2 : FlagHolder() { companion object { @JvmField val v = y3_2() } }
class s3 : FlagHolder() { companion object { @JvmField val v = s3() } }
class n4_2 : FlagHolder() { companion object { @JvmField val v = n4_2() } }
class g3_2 : FlagHolder() { companion object { @JvmField val v = g3_2() } }
class c4_2 : FlagHolder() { companion object { @JvmField val v = c4_2() } }
class Q3_2 : FlagHolder() { companion object { @JvmField val v = Q3_2() } }
class J3_2 : FlagHolder() { companion object { @JvmField val v = J3_2() } }
class i4_2 : FlagHolder() { companion object { @JvmField val v = i4_2() } }
class x3_2 : FlagHolder() { companion object { @JvmField val v = x3_2() } }
class t4_2 : FlagHolder() { companion object { @JvmField val v = t4_2() } }
class o4_2 : FlagHolder() { companion object { @JvmField val v = o4_2() } }

object j4_2 {
    @JvmField val c = MeasurementFlag(OFF)
    @JvmField val d = MeasurementFlag(OFF)
    @JvmField val f = MeasurementFlag(OFF)
    @JvmField val i = MeasurementFlag(OFF)
    @JvmField val j = MeasurementFlag(OFF)
}

object c3_2 {
    @JvmField val a = MeasurementFlag(ZERO)
    @JvmField val h = MeasurementFlag(ZERO)
    @JvmField val j = MeasurementFlag("")
    @JvmField val s = MeasurementFlag(ZERO)
    @JvmField val t = MeasurementFlag(ZERO)
    @JvmField val v = MeasurementFlag(ZERO)
    @JvmField val y = MeasurementFlag(ZERO)
    @JvmField val B = MeasurementFlag(ZERO)
    @JvmField val C = MeasurementFlag(ZERO)
    @JvmField val D = MeasurementFlag(ZERO)
    @JvmField val G = MeasurementFlag("")
    @JvmField val M = MeasurementFlag(ZERO)
    @JvmField val N = MeasurementFlag(ZERO)
    @JvmField val P = MeasurementFlag(ZERO)
    @JvmField val Q = MeasurementFlag(ZERO)
    @JvmField val S = MeasurementFlag(ZERO)
    @JvmField val W = MeasurementFlag(ZERO)
    @JvmField val X = MeasurementFlag(ZERO)
    @JvmField val Y = MeasurementFlag(ZERO)
    @JvmField val Z = MeasurementFlag(ZERO)
    @JvmField val a0 = MeasurementFlag(ZERO)
    @JvmField val e0 = MeasurementFlag("")
}

object d4_2 { @JvmField val b = MeasurementFlag(ZERO); @JvmField val d = MeasurementFlag(ZERO) }
object t3_2 { @JvmField val a = MeasurementFlag(OFF); @JvmField val b = MeasurementFlag(OFF) }
object n3 { @JvmField val a = MeasurementFlag(OFF); @JvmField val b = MeasurementFlag(OFF) }
object A3_2 { @JvmField val a = MeasurementFlag(OFF); @JvmField val b = MeasurementFlag(OFF) }
object u3_2 { @JvmField val a = MeasurementFlag(OFF); @JvmField val b = MeasurementFlag(OFF) }
object S3_2 { @JvmField val a = MeasurementFlag(OFF); @JvmField val b = MeasurementFlag(OFF) }
object F3_2 { @JvmField val a = MeasurementFlag(OFF) }
object p4_2 { @JvmField val b = MeasurementFlag(OFF) }
object i3 { @JvmField val d = MeasurementFlag(OFF) }
object e4_2 { @JvmField val a = MeasurementFlag(OFF) }
object L3_2 { @JvmField val a = MeasurementFlag(OFF) }
object k4_2 { @JvmField val a = MeasurementFlag(OFF) }
object z3_2 { @JvmField val b = MeasurementFlag(OFF) }
object v4 { @JvmField val a = MeasurementFlag(OFF) }
object q4_2 { @JvmField val c = MeasurementFlag(OFF) }

/** Measurement's counter of scheduled tasks. */
object N1_2 { @JvmField val i = AtomicInteger() }
