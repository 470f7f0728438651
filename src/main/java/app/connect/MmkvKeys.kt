package app.connect

import androidx.lifecycle.MutableLiveData
import api.client.ApiClient
import app.dns.MmkvStoreFactory
import com.tencent.mmkv.MMKV
import com.valviza.unblock.free.accelerator.top.main.ApiRequests

/** Initializers of ServerSelector's lazy stores and states. */
object MmkvKeys {
    /** The raw V2Ray config of each saved server, by guid. */
    val configStore: () -> MMKV? = { MmkvStoreFactory.serverRawStore() as MMKV? }
    val settingsStore: () -> MMKV? = { MmkvStoreFactory.settingStore() as MMKV? }
    /** VPN state: 0 idle, 3 connected. */
    val vpnState: () -> MutableLiveData<Int> = { MutableLiveData(0) }
    /** Server list request: 0 none yet, 1 running, 2 done. */
    val requestState: () -> MutableLiveData<Int> = { MutableLiveData(0) }
    val apiClient: () -> ApiClient = { ApiRequests.getApiClient() }
    val ttlState: () -> MutableLiveData<Int> = { MutableLiveData(0) }
}
