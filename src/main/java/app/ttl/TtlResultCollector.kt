/*
 * Records one server's TTL in the shared TtlMeasure.ssTtlResults and drives the connection race
 * state from it. While the race state is 1, the first result other than 9999 signals completion by
 * setting 2 and then 0, and after that later results skip the race branch because the state is no
 * longer 1. When the number of results reaches the server count, all TTLs are reported with false
 * and the cached server session id.
 */
package app.ttl

import com.valviza.unblock.free.accelerator.top.repository.entities.TtlConnectBean
import com.valviza.unblock.free.accelerator.top.repository.entities.http.ServerConfigListBean
import app.user.StoreProvider

class TtlResultCollector(
    private val bean: ServerConfigListBean.ServerConfigBean,
    private val ttl: Int,
    private val servers: List<ServerConfigListBean.ServerConfigBean?>
) {
    fun run() {
        val result = TtlConnectBean(
            bean.resourceID,
            ttl
        )
        TtlMeasure.ssTtlResults.add(result)
        val v = TtlMeasure.getTtlRaceState().value
        if ( v != null) {
            if (v == 1) {
                //只要发现1个成功，就马上报出来
                if (ttl != 9999) {
                    TtlMeasure.logger.warn("testSpeedAction: isConnect result")
                    TtlMeasure.getTtlRaceState().setValue(2)
                    TtlMeasure.getTtlRaceState().setValue(0)
                } else if (TtlMeasure.ssTtlResults.size == servers.size) {
                    TtlMeasure.getTtlRaceState().setValue(2)
                    TtlMeasure.getTtlRaceState().setValue(0)
                }
            }
        }
        // Equality means only the call that brings the count to servers.size reports, and it
        // reports every TTL, including the 9999 values.
        if (TtlMeasure.ssTtlResults.size == servers.size) {
            val ttlList = mutableListOf<Int>()
            TtlMeasure.ssTtlResults.forEach {
                ttlList.add(it.ttl)
            }
            TtlMeasure.reportTtlAnalysis(
                ttlList,
                false,
                StoreProvider.getCacheStore()
                    ?.decodeString("server_session_id", "") ?: ""
            )
        }
    }
}
