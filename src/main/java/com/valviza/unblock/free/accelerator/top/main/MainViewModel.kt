/*
 * Exposes the main screen's LiveData and its API service. Each one is created on first read by a
 * MainViewModelInitializer factory and cast to its type. loadConfig starts the startup batch only
 * while the service has no config. refresh posts true to eventLiveData, which EventCallback turns
 * into a redraw.
 */
package com.valviza.unblock.free.accelerator.top.main

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import api.client.ApiConfig
import api.client.ApiService

/**
 * The main screen's state: the API configuration, the events that refresh the screen, the
 * connected apps shown after a connect and whether to ask for a rating. Its values are built by
 * MainViewModelInitializer.
 */
class MainViewModel(application: Application) : AndroidViewModel(application) {
    @Suppress("UNCHECKED_CAST")
    val configService: ApiService by lazy(MainViewModelInitializer.FACTORY_1) as Lazy<ApiService>

    @Suppress("UNCHECKED_CAST")
    val eventLiveData: MutableLiveData<Any?> by lazy(MainViewModelInitializer.FACTORY_3) as Lazy<MutableLiveData<Any?>>

    @Suppress("UNCHECKED_CAST")
    val connectInfoLiveData: MutableLiveData<Any?> by lazy(MainViewModelInitializer.FACTORY_4) as Lazy<MutableLiveData<Any?>>

    @Suppress("UNCHECKED_CAST")
    val connectResultLiveData: MutableLiveData<Any?> by lazy(MainViewModelInitializer.FACTORY_5) as Lazy<MutableLiveData<Any?>>

    @Suppress("UNCHECKED_CAST")
    val showPraiseLiveData: MutableLiveData<Boolean> by lazy(MainViewModelInitializer.FACTORY_6) as Lazy<MutableLiveData<Boolean>>

    /** Starts the API batch when no configuration has arrived yet. */
    fun loadConfig() {
        // A null config starts the batch. Once a config has arrived, calls do nothing, so repeated
        // calls cost little.
        if ((configService as ApiConfig?)?.config == null) {
            ApiRequests.requestInitialConfigs()
        }
    }

    /** Tells the screen that the configuration changed, so it redraws what depends on it. */
    fun refresh() {
        // Setting value must happen on the main thread; MainViewModelTask posts loadConfig there
        // for the same reason.
        eventLiveData.value = true
    }

    /**
     * Values in the companion live for the whole process and are shared by every model instance,
     * so they outlast the screen.
     */
    companion object {
        /**
         * The state LiveData is created on the first getServerRequestState call and then returned
         * every time, so all observers share one instance.
         */
        @Suppress("UNCHECKED_CAST")
        private val serverRequestState = lazy(MainViewModelInitializer.FACTORY_10) as Lazy<MutableLiveData<Int>>

        /** Each server's measured speed by resource id, filled by the speed tests. */
        @JvmField
        val speedCache = HashMap<Int, Int>()

        /** The resource id of the server whose speed was measured last. */
        @Suppress("UNCHECKED_CAST")
        @JvmField
        val stateLiveData = lazy(MainViewModelInitializer.FACTORY_11) as Lazy<MutableLiveData<Int>>

        /** The server-list request: 0 not asked, 1 under way, 2 answered. */
        @JvmStatic
        fun getServerRequestState(): MutableLiveData<Int> = serverRequestState.value
    }
}
