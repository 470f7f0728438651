package com.valviza.unblock.free.accelerator.top.about

import androidx.lifecycle.MutableLiveData
import kotlin.jvm.internal.Lambda

class StateFactory(arity: Int) : Lambda<MutableLiveData<Int>>(arity), () -> MutableLiveData<Int> {

	override fun invoke(): MutableLiveData<Int> {
		// Each call returns a new MutableLiveData holding 0, and the lazy in AboutViewModel calls it once.
		return MutableLiveData(0)
	}

	companion object {
		val instance = StateFactory(0)
	}
}
