/*
 * Handles a successful server-list response. It stores the current time under
 * "server_list_request_time_last" in the user store and the list as JSON under "server_net_list"
 * in the cache store. A failed response or null result writes nothing, and onCompleted and onError
 * only log through the view model's logger.
 */
package com.valviza.unblock.free.accelerator.top.main

import android.util.Log

import com.google.gson.Gson
import com.valviza.unblock.free.accelerator.top.repository.entities.http.ServerConfigListBean

import app.user.StoreProvider
import subscriber.ResponseSubscriber

/**
 * Observes server list API response
 * Caches server list and updates last request time
 */
class ServerListObserver(val viewModel: ServerSelectViewModel) :
    ResponseSubscriber() {

    override fun onCompleted() {
        viewModel.logger.warn("onCompleted")
    }

    override fun onError(e: Throwable) {
        viewModel.logger.info(Log.getStackTraceString(e))
    }

    override fun onNext(t: Any?) {
        (t as ServerConfigListBean?)?.let { bean ->
            if (!bean.isSuccess) return@let
            bean.result?.let { result ->
                val now = System.currentTimeMillis()
                // Each write uses ?., so a missing store skips that write without an error. The
                // timestamp is written before the list and lands in a different store.
                StoreProvider.getUserStore()?.encode("server_list_request_time_last", now)
                val servers = result as MutableList<ServerConfigListBean.ServerConfigBean>
                StoreProvider.getCacheStore()?.encode("server_net_list", Gson().toJson(servers))
            }
        }
    }
}
