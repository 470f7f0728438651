/*
 * Keeps the splash agreement flag in one MutableLiveData, created on first access and shared after
 * that.
 */
package com.valviza.unblock.free.accelerator.top.splash

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData

class SplashViewModel(application: Application) : AndroidViewModel(application) {
    val lazyLiveData = lazy { MutableLiveData<Boolean>() }
}
