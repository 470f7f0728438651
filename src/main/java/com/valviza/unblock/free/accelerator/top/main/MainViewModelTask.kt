/*
 * Posting hands the check to the main looper, so it runs after invoke has returned rather than
 * inside the coroutine.
 */
package com.valviza.unblock.free.accelerator.top.main

import android.os.Handler
import android.os.Looper

/**
 * The main model's start from a background coroutine: asks for the configuration when none has
 * arrived, on the main thread, where the API batch sets its LiveData.
 */
class MainViewModelTask(private val model: MainViewModel, private val unused: Any?) : () -> Unit {
    override fun invoke() {
        Handler(Looper.getMainLooper()).post { model.loadConfig() }
    }
}
