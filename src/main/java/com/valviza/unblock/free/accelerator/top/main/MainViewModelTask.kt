package com.valviza.unblock.free.accelerator.top.main

/** The main model's background start: asks for the configuration when none has arrived. */
class MainViewModelTask(private val model: MainViewModel, private val unused: Any?) : () -> Unit {
    override fun invoke() = model.loadConfig()
}
