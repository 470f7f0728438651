package com.valviza.unblock.free.accelerator.top.about

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.u_2

class AboutViewModel(application: Application) : AndroidViewModel(application) {
    var status = 1

    val statusLiveData: u_2<Int> by lazy(StateFactory.instance)

    /**
     * The status is written before the callback runs, so the callback and later clicks see the new
     * value.
     */
    fun setStatusLiveDataValue(value: Int, callback: AboutUpdateCallback) {
        status = value
        callback(value)
    }

}
