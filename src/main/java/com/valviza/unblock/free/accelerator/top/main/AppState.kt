package com.valviza.unblock.free.accelerator.top.main

import api.client.ApiService
import androidx.lifecycle.MutableLiveData

/*
 * The startup API batch, as the splash (AppState) and the main screen (InitMainHttp) name it: both
 * are ApiRequests.
 */

/** Marks the startup batch as asked for (the main screen then goes on at once) and starts it. */
fun ApiRequests.setHttpApiRequested(requested: Boolean) {
    isLoadingInitial = requested
    if (requested) requestInitialConfigs()
}

/** Asks for the startup batch again. */
fun ApiRequests.refresh() = requestInitialConfigs()

/** The API configuration service. */
fun ApiRequests.getApiService(): ApiService = getConfigManager()

/** Whether there are unread messages. */
fun ApiRequests.getUnreadLiveData(): MutableLiveData<Boolean?> = getNewMessageLiveData()

/**
 * The day's traffic entry (ReduceFlowObserver posts it into mainConfig; the main screen's observer
 * of it removes itself from mainConfig once an entry has come).
 */
@Suppress("UNCHECKED_CAST")
val ApiRequests.reduceFlowLiveData: MutableLiveData<Any?>
    get() = mainConfig.value as MutableLiveData<Any?>
