/*
 * Measures one server's TTL and collects it into a map owned by the caller, then reports every
 * collected value once the map holds an entry for each server. Unlike the UI ping path, it passes
 * true to both the measurement and the report and touches no LiveData.
 */
package app.ttl

import com.valviza.unblock.free.accelerator.top.repository.entities.http.ServerConfigListBean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ServerPingTask(
     val scope: CoroutineScope,
     private val bean: ServerConfigListBean.ServerConfigBean,
     private val speedMap: HashMap<Int, Int>,
     private val servers: List<ServerConfigListBean.ServerConfigBean?>
) {
    fun run(){
        val testResult = if (bean.protocolType == 1) {
            TtlMeasure.measureSsTtl(bean, true, "")
        } else {
            TtlMeasure.measureHttpTtl(bean, true, "")
        }
        // The map is written only on the main dispatcher, so concurrent tasks that share speedMap
        // do not write to it in parallel.
        scope.launch(Dispatchers.Main) {
            speedMap.put(bean.resourceID, testResult)
            // Only the task that fills the map to servers.size triggers the report; if resourceIDs
            // repeat, entries collapse and no report is made.
            if (servers.size == speedMap.size) {
                val ttlList = mutableListOf<Int>()
                val iterator: MutableIterator<Int> = speedMap.values.iterator()
                while (iterator.hasNext()) {
                    val v = iterator.next()
                    ttlList.add(v)
                }
                TtlMeasure.reportTtlAnalysis(
                    ttlList,
                    true
                )
            }
        }
    }
}
