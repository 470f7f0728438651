/*
 * Handles the server list response and caches it locally. A successful response stores the request
 * time and the list as JSON. Completion and error both mark the request state as finished.
 */
package com.valviza.unblock.free.accelerator.top.main

import android.util.Log
import com.google.gson.Gson
import com.valviza.unblock.free.accelerator.top.repository.entities.http.ServerConfigListBean
import subscriber.ResponseSubscriber
import app.user.StoreProvider

class ServerListCacheSubscriber : ResponseSubscriber() {
    override fun onCompleted() {
        ApiRequests.logger.warn("onCompleted")
        // Setting state 2 here and in onError means the loading state set to 1 by
        // requestInitialConfigs ends even when the request fails.
        MainViewModel.getServerRequestState().setValue(2)
    }

    override fun onError(e: Throwable) {
        ApiRequests.logger.info("requestServerList" + Log.getStackTraceString(e))
        MainViewModel.getServerRequestState().setValue(2)
    }

    override fun onNext(o: Any?) {
        val serverConfigListBean = o as ServerConfigListBean?
        if (serverConfigListBean == null || !serverConfigListBean.isSuccess) return
        val entryList = serverConfigListBean.result ?: return
        val lastTimeMs = System.currentTimeMillis()
        // The request time is recorded only for a successful response; a missing store skips the
        // write.
        StoreProvider.getUserStore()?.encode("server_list_request_time_last", lastTimeMs)
        val serverConfList = entryList as MutableList<ServerConfigListBean.ServerConfigBean>
        // The list is stored as a Gson JSON string under "server_net_list" in the cache store.
        StoreProvider.getCacheStore()?.encode("server_net_list", Gson().toJson(serverConfList))
    }
}
