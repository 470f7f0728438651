package com.valviza.unblock.free.accelerator.top.about

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData

class AboutViewModel(application: Application) : AndroidViewModel(application) {
    var state = 1

    val statusLiveData: MutableLiveData<Int> by lazy(StateFactory.instance)

    /**
     * The state is written before the callback runs, so the callback and later clicks see the new
     * value.
     */
    fun setStateWithCallback(value: Int, callback: AboutUpdateCallback) {
        state = value
        callback(value)
    }

}
