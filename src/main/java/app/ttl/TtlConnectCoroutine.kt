/*
 * Measures one server's round-trip time on the calling thread, using the proxied probe for
 * protocol type 1 and the plain HTTP probe otherwise. It then passes the bean, the result and the
 * shared list to TtlResultCollector, which runs on the main dispatcher.
 */
package app.ttl

import com.valviza.unblock.free.accelerator.top.repository.entities.http.ServerConfigListBean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class TtlConnectCoroutine(
    private val bean: ServerConfigListBean.ServerConfigBean,
    private val sessionId: String,
    private val beanList: MutableList<ServerConfigListBean.ServerConfigBean>
) {

    fun run(scope: CoroutineScope) {
        // Protocol type 1 is measured through the proxy, everything else over plain HTTP
        val ttl = if (bean.protocolType == 1) {
            TtlMeasure.measureSsTtl(bean, false, sessionId)
        } else {
            TtlMeasure.measureHttpTtl(bean, false, sessionId)
        }
        TtlMeasure.logger.warn("ttlConnectAction:$ttl")
        // Only the collector runs on Main; the blocking measurement above runs on whatever thread
        // called run.
        scope.launch(Dispatchers.Main) {
            TtlResultCollector(bean, ttl, beanList).run()
        }
    }
}
