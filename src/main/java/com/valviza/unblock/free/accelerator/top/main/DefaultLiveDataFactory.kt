package com.valviza.unblock.free.accelerator.top.main

import kotlin.jvm.internal.Lambda

/**
 * Same body as EmptyLiveDataFactory: every invoke builds a fresh MutableLiveData with no argument.
 */
object DefaultLiveDataFactory : Lambda<Any>(0), () -> Any {
    override fun invoke(): Any = androidx.lifecycle.MutableLiveData<Any?>()
}
