/*
 * Each value is a lambda, so every call builds its result anew. The two plain MutableLiveData
 * lambdas return a fresh LiveData starting at 0 on each call, while the others return whatever
 * their source gives.
 */
package app.connect

import androidx.lifecycle.MutableLiveData
import api.client.ApiClient
import app.dns.MmkvStoreFactory
import com.tencent.mmkv.MMKV
import com.valviza.unblock.free.accelerator.top.main.ApiRequests
import com.valviza.unblock.free.accelerator.top.main.MainViewModel

/** Initializers of ServerSelector's lazy stores and states. */
object MmkvKeys {
    /** The raw V2Ray config of each saved server, by guid. */
    val configStore: () -> MMKV? = { MmkvStoreFactory.serverRawStore() as MMKV? }
    /**
     * The settings store comes from the same factory as the config store, and the nullable cast
     * lets a null from the factory through.
     */
    val settingsStore: () -> MMKV? = { MmkvStoreFactory.settingStore() as MMKV? }
    /** VPN state: 0 idle, 3 connected. */
    val vpnState: () -> MutableLiveData<Int> = { MutableLiveData(0) }
    /** Server list request: 0 none yet, 1 running, 2 done (the main screen's LiveData). */
    val requestState: () -> MutableLiveData<Int> = { MainViewModel.getServerRequestState() }
    val apiClient: () -> ApiClient = { ApiRequests.getApiClient() }
    /**
     * Carries the connect progress that ConnectSteps sets: 2 once the core has started, 3 once
     * connected.
     */
    val ttlState: () -> MutableLiveData<Int> = { MutableLiveData(0) }
}
