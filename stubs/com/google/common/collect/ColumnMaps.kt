// Stand-in for Guava's StandardTable column map (T4_2, over its table x) and its entry set (S4_2, over that map x): each column key maps to x.column(key).
@file:Suppress("ClassName")

package com.google.common.collect

class T4_2<C, V>(@JvmField val x: Table<Any?, C, V>)

class S4_2<C, V>(@JvmField val x: T4_2<C, V>)
