package app.ttl

import com.valviza.unblock.free.accelerator.top.main.MainViewModel
import com.valviza.unblock.free.accelerator.top.repository.entities.http.ServerConfigListBean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class PingServerAction(
    val scope: CoroutineScope,
    private val bean: ServerConfigListBean.ServerConfigBean,
    private val servers: List<ServerConfigListBean.ServerConfigBean?>
) {
    fun run() {
        // Runs the measurement on the calling thread: protocolType 1 uses the ss measurement and
        // every other type uses the http one; both get false and an empty string.
        val ttl = if (bean.protocolType == 1) {
            TtlMeasure.measureSsTtl(bean, false, "")
        } else {
            TtlMeasure.measureHttpTtl(bean, false, "");
        }
        TtlMeasure.logger.warn("ttlAction:$ttl")
        // Switches to the main dispatcher because LiveData.setValue must be called on the main
        // thread, and this also keeps the shared speedCache updates from running in parallel.
        scope.launch(Dispatchers.Main) {
            //将速度存缓存，更新主UI。
            MainViewModel.speedCache.put(bean.resourceID, ttl)
            MainViewModel.stateLiveData.value.setValue(bean.resourceID)
            // The check compares counts, so it assumes one cache entry per server; two servers
            // with the same resourceID would share one key and the total would never be reached.
            if (MainViewModel.speedCache.size == servers.size) {
                // Setting 2 and then 0 sends a one-off completion signal to observers and leaves
                // the state idle afterwards.
                TtlMeasure.getListPingState().setValue(2)
                TtlMeasure.getListPingState().setValue(0)
            }
            if (MainViewModel.speedCache.size == servers.size) {
                val ttlList = mutableListOf<Int>()
                val iterator: MutableIterator<Int> =
                    MainViewModel.speedCache.values.iterator()
                while (iterator.hasNext()) {
                    val v = iterator.next()
                    ttlList.add(v)
                }
                TtlMeasure.reportTtlAnalysis(
                    ttlList
                )
            }
        }
    }
}
