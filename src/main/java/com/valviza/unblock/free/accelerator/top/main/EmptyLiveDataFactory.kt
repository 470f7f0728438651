package com.valviza.unblock.free.accelerator.top.main

import kotlin.jvm.internal.Lambda

/**
 * Each call returns a new MutableLiveData built with no argument, so callers never share an instance.
 */
object EmptyLiveDataFactory : Lambda<Any>(0), () -> Any {
    override fun invoke(): Any = androidx.lifecycle.MutableLiveData<Any?>()
}
