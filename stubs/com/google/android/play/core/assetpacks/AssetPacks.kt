// Stand-in for Play Core asset packs internals: a store with no asset pack; these only carry their parts.
@file:Suppress("ClassName")

package com.google.android.play.core.assetpacks

import android.content.Context

class A_2(@JvmField val context: Context)
class E_2
class Y_2
class M_2
class m0_2
class n_2
class h_2(@JvmField val context: Context, @JvmField val e: E_2, @JvmField val y: Y_2)
class V_2(@JvmField val session: n_2?)
class i0_2(@JvmField val session: n_2?)
class u_2(@JvmField val source: Any?)
class X_2(@JvmField val session: n_2?, @JvmField val state: Any?, @JvmField val listener: M_2?, @JvmField val creator: Any?, @JvmField val e: E_2?, @JvmField val y: Y_2?)
