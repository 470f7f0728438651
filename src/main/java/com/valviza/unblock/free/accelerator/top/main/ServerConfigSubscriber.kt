/*
 * Handles the test-link server list response. It starts one IO coroutine per server, and each
 * coroutine runs a ServerPingTask. All tasks share one result map and the full server list.
 */
package com.valviza.unblock.free.accelerator.top.main

import android.util.Log
import com.valviza.unblock.free.accelerator.top.repository.entities.http.ServerConfigListBean
import subscriber.ResponseSubscriber
import app.ttl.ServerPingTask
import app.ttl.TtlMeasure
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class ServerConfigSubscriber : ResponseSubscriber() {
    override fun onCompleted() {
        ApiRequests.logger.warn("onCompleted")
    }

    override fun onError(e: Throwable) {
        ApiRequests.logger.info(Log.getStackTraceString(e))
    }

    override fun onNext(o: Any?) {
        val serverConfigListBean = o as ServerConfigListBean?
        if (serverConfigListBean == null || !serverConfigListBean.isSuccess) return
        val entryList = serverConfigListBean.result ?: return
        // The result is assumed to be a MutableList; any other list type would fail this cast.
        val serverList = entryList as MutableList<ServerConfigListBean.ServerConfigBean>
        TtlMeasure.logger.warn("only ttl start")
        val serverPingItemMap = HashMap<Int, Int>()
        // 每个服务器各启动一个检测任务，共用同一个结果表
        for (bean in serverList) {
            // GlobalScope means these tasks are not cancelled when any screen or view model goes
            // away.
            GlobalScope.launch(Dispatchers.IO) { ServerPingTask(this, bean, serverPingItemMap, serverList).run() }
        }
    }
}
