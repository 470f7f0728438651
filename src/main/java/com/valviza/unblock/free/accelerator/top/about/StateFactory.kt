package com.valviza.unblock.free.accelerator.top.about

import androidx.lifecycle.MutableLiveData as u_2
import kotlin.jvm.internal.Lambda

class StateFactory(arity: Int) : Lambda<u_2<Int>>(arity), () -> u_2<Int> {

	override fun invoke(): u_2<Int> {
		// Each call returns a new u_2 holding 0, and the lazy in AboutViewModel calls it once.
		return u_2(0)
	}

	companion object {
		val instance = StateFactory(0)
	}
}
