/*
 * Extension functions and properties that give ApiRequests the names the splash and the main
 * screen use. Most of them forward to ApiRequests members or cast its LiveData holders to
 * MutableLiveData<Any?>. The forbidden and notice LiveData are file-level lazy singletons, created
 * on first use and shared by every caller.
 */
package com.valviza.unblock.free.accelerator.top.main

import api.client.ApiService
import androidx.lifecycle.MutableLiveData

/*
 * The startup API batch, as the splash (AppState) and the main screen (InitMainHttp) name it: both
 * are ApiRequests.
 */

/** Marks the startup batch as asked for (the main screen then goes on at once) and starts it. */
fun ApiRequests.setHttpApiRequested(requested: Boolean) {
    // The flag is set before the batch starts, so code that reads it during the request already
    // sees it.
    isLoadingInitial = requested
    // Passing false only clears the flag; a batch that is already running is left to run.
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

/** Whether the user reply has come (the user signal holds a value). */
val ApiRequests.isLoggedIn: Boolean
    get() = userConfig.value.value != null

/** The user signal: whether the VIP views are hidden (the user's checkEnv is 1). */
@Suppress("UNCHECKED_CAST")
val ApiRequests.userLiveData: MutableLiveData<Any?>
    get() = userConfig.value as MutableLiveData<Any?>

/**
 * One instance per process, shared by every ApiRequests receiver. UserInfoObserver posts
 * UserCache.isForbidden() into it.
 */
private val forbiddenLiveData: MutableLiveData<Any?> by lazy { MutableLiveData<Any?>() }

/** Whether the user is forbidden, posted when the user reply has come. */
val ApiRequests.configLiveData: MutableLiveData<Any?>
    get() = forbiddenLiveData

/**
 * Created lazily. NoticeCallback turns any non-null value posted here into the bar's text.
 */
private val announcementLiveData: MutableLiveData<Any?> by lazy { MutableLiveData<Any?>() }

/** The notice text shown in the speed-limit bar. */
val ApiRequests.noticeLiveData: MutableLiveData<Any?>
    get() = announcementLiveData

/** Marks the user request as pending or not. */
fun ApiRequests.setVipFlag(flag: Boolean) {
    isLoadingUser = flag
}
