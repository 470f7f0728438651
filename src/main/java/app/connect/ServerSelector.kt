/*
 * Keeps the loaded server list and the connect-flow state in one process-wide object and drives
 * server choice. autoSelectServer either reuses the cached list or waits on a list request.
 * startTtlConnections then launches one TCP and one UDP probe coroutine per server and observes
 * the race state. selectServer turns the chosen entry into stored proxy settings across several
 * MMKV stores, records currentServerId and launches VpnStartStep. findCurrentServer and
 * getCurrentServerAddress later read that choice back. Most LiveData writes here use setValue, so
 * these entry points must run on the main thread.
 */
package app.connect

import android.content.BroadcastReceiver
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import androidx.lifecycle.MutableLiveData
import api.client.ApiClient
import app.analytics.AnalyticsReporter
import app.dns.AppSettings
import app.dns.DnsUtils
import app.logging.Logger
import app.notification.NotificationHelper
import app.ttl.TtlConnectCoroutine
import app.ttl.TtlMeasure
import app.ttl.UdpTtlCoroutine
import app.user.ServerConfigProvider
import app.user.StoreProvider
import app.util.LazyFactory
import com.google.gson.Gson
import com.tencent.mmkv.MMKV
import com.valviza.unblock.free.accelerator.top.AcceleratorApplication
import com.valviza.unblock.free.accelerator.top.main.MainViewModel
import com.valviza.unblock.free.accelerator.top.main.ServerListCacheSubscriber
import com.valviza.unblock.free.accelerator.top.repository.entities.http.ServerConfigListBean
import com.belvetec.ang.dto.EConfigType
import com.belvetec.ang.dto.ServerConfig
import com.belvetec.ang.dto.V2rayConfig
import com.belvetec.ang.dto.V2rayConfigBean
import rx.android.schedulers.AndroidSchedulers
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * 服务器选择器。
 *
 * 负责：
 * - 服务器列表请求与持久化
 * - TTL 测速
 * - 将选中的服务器写入 MMKV
 */
object ServerSelector {

    val log = Logger(this::class.java.name)

    /** 已加载的服务器列表 */
    var serverList: MutableList<ServerConfigListBean.ServerConfigBean> = CopyOnWriteArrayList()

    val configKv: Lazy<MMKV?> = LazyFactory.create(MmkvKeys.configStore)
    val settingsKv: Lazy<MMKV?> = LazyFactory.create(MmkvKeys.settingsStore)

    val vpnStateLazy: Lazy<MutableLiveData<Int>> = LazyFactory.create(MmkvKeys.vpnState)

    val serverRequestState = LazyFactory.create(MmkvKeys.requestState)

    val pingApi: Lazy<ApiClient> = LazyFactory.create(MmkvKeys.apiClient)

    val ttlStateLazy: Lazy<MutableLiveData<Int>> = LazyFactory.create(MmkvKeys.ttlState)

    /**
     * These are single shared instances, so repeated calls register the same observer objects
     * rather than new ones.
     */
    val requestStateObserver = StateObserver(0)
    val ttlStateObserver = StateObserver(1)

    var autoSelecting = false
    var switching = false

    /** 当前服务器 ID */
    @JvmField
    var currentServerId: Int = 0

    /** A connect asked for while the switch was busy; the main screen runs it once idle. */
    var pendingConnect = false

    /** Set once the main screen has registered messageReceiver. */
    var initialized = false

    /** Flipped on each successful reduce-flow response; the main screen refreshes its traffic view. */
    val flowLiveData = MutableLiveData(false)

    /** The VPN service's broadcasts to the screen: the state they carry (extra "state") becomes the VPN state. */
    class MsgReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // A missing extra yields -1 and is ignored. Valid states go through setRequestState,
            // which also drops repeats.
            val state = intent?.getIntExtra("state", -1) ?: -1
            if (state >= 0) setRequestState(state)
        }
    }

    val messageReceiver = MsgReceiver()

    //======================================================================
    // 公开 API
    //======================================================================

    /**
     * 入口方法：
     * 1. 判断服务器列表是否需要请求更新
     * 1.1 不需要：TTL 测速
     * 1.2 需要：拉取列表 -> TTL 测速
     */
    fun autoSelectServer() {
        // The timestamp is in milliseconds and the interval in minutes. With the default of 1440,
        // a list fetched less than 86,400,000 ms ago is reused. A stored time of 0 always falls
        // through to the request-state check.
        val listLast = StoreProvider.getUserStore()
            ?.decodeLong("server_list_request_time_last") ?: 0L
        val listInterval = StoreProvider.getUserStore()
            ?.decodeLong("server_list_interval_time", 1440L) ?: 1440L
        val withInInterval = listLast != 0L &&
                System.currentTimeMillis() - listLast < listInterval * 60 * 1000

        if (withInInterval) {
            log.warn("autoSelectServer:isWithInInterval")
            loadServerList()
            startTtlConnections()
            return
        }

        log.warn("autoSelectServer:current sRequestServerListState=${MainViewModel.getServerRequestState().value}")
        // States 0 and 1 attach requestStateObserver without starting a request here. A null state
        // matches no branch, so the call does nothing.
        when (MainViewModel.getServerRequestState().value) {
            0 -> {
                resetConnectStep()
                MainViewModel.getServerRequestState().observeForever(requestStateObserver)
            }

            1 -> {
                log.warn("autoSelectServer:sRequestServerListState = ing")
                resetConnectStep()
                MainViewModel.getServerRequestState().observeForever(requestStateObserver)
            }

            2 -> {
                if (serverList.isNotEmpty()) {
                    loadServerList()
                    startTtlConnections()
                } else {
                    // 服务器列表为空，重新请求
                    resetConnectStep()
                    // The state is set to 1 before the request is made, so observers see it as
                    // running while the list is fetched.
                    MainViewModel.getServerRequestState().setValue(1)
                    pingApi.value.requestConfigList("")
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(ServerListCacheSubscriber())
                    MainViewModel.getServerRequestState().observeForever(requestStateObserver)
                }
            }
        }
    }


    /**
     * 对列表中的每台服务器启动 TTL 测速。
     */
    fun startTtlConnections() {
        log.warn("autoSelectServerTtlStep:current_ttl_state=${TtlMeasure.getTtlRaceState().value}")
        resetConnectStep()

        getTtlState().setValue(1)
        TtlMeasure.getTtlRaceState().setValue(1)

        // Earlier results are cleared before new probes start, so HttpPingStep's fallback sees
        // only this race's results.
        TtlMeasure.ssTtlResults.clear()
        TtlMeasure.udpTtlResults.clear()
        val sessionId = (StoreProvider.getCacheStore()
            ?.decodeString("server_session_id", "") ?: "")
        // The list is captured once. loadServerList replaces serverList instead of mutating it, so
        // a reload during the race does not change which servers are probed.
        val list = serverList
        if (list.isNotEmpty()) {
            for (bean in list) {
                GlobalScope.launch(Dispatchers.IO) {
                    // Each probe gets its own copy of the list. With 5 servers, this launches 5
                    // TCP and 5 UDP probe coroutines.
                    TtlConnectCoroutine(bean, sessionId, list.toMutableList()).run(this)
                }
            }
            for (bean in list) {
                GlobalScope.launch(Dispatchers.IO) {
                    UdpTtlCoroutine(bean, sessionId, list.toMutableList()).run()
                }
            }
        } else {
            TtlMeasure.logger.warn("ttlConnectAction:list empty")
            // With nothing to probe, the race state is set to 2 and then back to 0 before the
            // observer is attached.
            TtlMeasure.getTtlRaceState().setValue(2)
            TtlMeasure.getTtlRaceState().setValue(0)
        }

        // The observer is attached after the probes start. LiveData hands its latest value to a
        // newly added observer, so the current state is not missed.
        TtlMeasure.getTtlRaceState().observeForever(ttlStateObserver)
    }

    /**
     * 记录 Socket 测速步骤，并在主线程继续后续流程。
     */
    fun reportSocketTtlStep(step: String, scope: CoroutineScope) {
        log.warn(step)
        AnalyticsReporter.reportConnectStep("connect_vpn_socket_ttl_step:", step, false)
        // The failure step is launched in the caller's scope, so cancelling that scope also
        // cancels it.
        scope.launch(Dispatchers.Main) {
            ConnectFailStep()
        }
    }

    /**
     * 记录自动选线步骤。
     */
    fun reportAutoServerStep(step: String) {
        log.warn(step)
        AnalyticsReporter.reportConnectStep("connect_vpn_auto_server_step:", step, false)
        NotificationHelper.cancel(AcceleratorApplication.getApplicationLike(), 32)
    }

    fun getVpnState(): MutableLiveData<Int> = vpnStateLazy.value

    @JvmStatic
    fun getTtlState(): MutableLiveData<Int> = ttlStateLazy.value

    /** Server list request: 0 none yet, 1 running, 2 done. */
    @JvmStatic
    fun getServerRequestState(): MutableLiveData<Int> = serverRequestState.value

    /**
     * 3 is the connected VPN state. isRequestCompleted uses the same test.
     */
    fun isVpnActive(): Boolean = getVpnState().value == 3

    /** Whether the connect request completed: the VPN state is connected (3). */
    @JvmStatic
    fun isRequestCompleted(): Boolean = isVpnActive()

    fun resetConnectStep() {
        NotificationHelper.cancel(AcceleratorApplication.getApplicationLike(), 45)
    }

    /**
     * 选择服务器 -> 写入 MMKV -> 在 IO 线程启动后续步骤。
     */
    fun selectServer(context: ContextWrapper, sc: ServerConfigListBean.ServerConfigBean, tcping: Boolean) {
        // Setting state 1 keeps HttpPingStep from offering this server again as a fallback after a
        // failed HTTP ping.
        TtlMeasure.ssTtlResults.firstOrNull { it.resourceId == sc.resourceID }?.state = 1

        // This is set before VpnStartStep is launched, so from then on findCurrentServer and
        // getCurrentServerAddress resolve to this server.
        currentServerId = sc.resourceID

        val localVpnConfig = ServerConfig.create(EConfigType.CUSTOM)
        localVpnConfig.remarks = sc.linkName

        val app = sc.config?.app
        // Without an app config nothing is stored, but VpnStartStep is still launched below with
        // whatever the stores already hold.
        if (app == null) {
            log.warn("createOrUpdateServer:serverConfig==null id =${sc.resourceID}")
        } else {
            val mVpnConfig = Gson().fromJson(app.config, V2rayConfig::class.java)
            localVpnConfig.fullConfig = mVpnConfig

            // The guid is the resource ID as text, for example 42 becomes "42".
            // getCurrentServerAddress looks the config up by the same string.
            val guid = sc.resourceID.toString().ifBlank {
                DnsUtils.generateUuid()
            }
            AppSettings.serverConfigMmkv.value?.encode(
                guid,
                Gson().toJson(localVpnConfig)
            )

            // Add to all servers list
            val existingList =
                AppSettings.mainMmkv.value?.decodeString("ANG_CONFIGS")
            val serverList: MutableList<String> = if (!existingList.isNullOrBlank()) {
                Gson().fromJson(existingList, Array<String>::class.java).toMutableList()
            } else {
                mutableListOf()
            }
            // The guid list stays free of duplicates. With ["12"] stored, selecting 7 writes
            // ["12","7"], while selecting 12 again writes nothing.
            if (!serverList.contains(guid)) {
                serverList.add(guid)
                AppSettings.mainMmkv.value
                    ?.encode("ANG_CONFIGS", Gson().toJson(serverList))
            }
            AppSettings.mainMmkv.value?.encode("SELECTED_SERVER", guid)

            // The raw config JSON is also kept under the same guid in the separate config store.
            configKv.value?.encode(guid, app.config)

            // An empty v2rayConfig string falls back to a default bean, so the four settings below
            // are still written with its default values.
            val mConfig: V2rayConfigBean = if (app.v2rayConfig.isNotEmpty()) {
                Gson().fromJson(app.v2rayConfig, V2rayConfigBean::class.java)
            } else {
                V2rayConfigBean()
            }
            settingsKv.value?.encode(
                "pref_local_dns_enabled",
                mConfig.enableLocalDns
            )
            settingsKv.value?.encode("pref_routing_mode", mConfig.routingMode)
            settingsKv.value?.encode("pref_forward_ipv6", mConfig.forwardIpv6)
            settingsKv.value?.encode("pref_dns_server", mConfig.vpnDnsServer)
        }

        // The step is launched in GlobalScope on IO, so it is not tied to the caller's lifetime.
        GlobalScope.launch(Dispatchers.IO) {
            VpnStartStep(tcping, context)
        }
    }

    //======================================================================
    // 工具方法
    //======================================================================

    /**
     * 从 MMKV 加载已持久化的服务器列表。
     */
    fun loadServerList() {
        val raw = StoreProvider.getCacheStore()
            ?.decodeString("server_net_list")
        // A missing or blank cache gives an empty list. The field gets a new list rather than
        // being cleared in place.
        serverList = if (!raw.isNullOrBlank()) {
            Gson().fromJson(raw, Array<ServerConfigListBean.ServerConfigBean>::class.java)
                .toMutableList()
        } else {
            mutableListOf()
        }
    }

    /**
     * 查找 currentServerId 对应的配置；列表为空时从 ServerConfigProvider 获取。
     */
    fun findCurrentServer(): ServerConfigListBean.ServerConfigBean? {
        val serverId = currentServerId
        // When a list is loaded, only that list is searched. An ID absent from it returns null
        // without consulting ServerConfigProvider.
        return if (serverList.isNotEmpty()) {
            serverList.firstOrNull { serverId == it.resourceID }
        } else {
            ServerConfigProvider.getServerConfig(serverId)
        }
    }

    /**
     * 返回当前服务器的连接地址与端口。
     */
    @JvmStatic
    fun getCurrentServerAddress(): Pair<String, Int> {
        // Each missing link (server, stored config or proxy outbound) is logged and yields ("",
        // 0). A null address or port inside the outbound is also replaced by "" or 0.
        val sc = findCurrentServer()
        if (sc == null) {
            log.warn("serverConfigBean = null")
            return Pair("", 0)
        }

        val guid = sc.resourceID.toString()
        val config = AppSettings.getServerConfig(guid)
        if (config == null) {
            log.warn("serverConfig = null")
            return Pair("", 0)
        }

        val server = config.proxyOutbound
        if (server == null) {
            log.warn("proxyOutbound = null")
            return Pair("", 0)
        }

        return Pair(server.serverAddress ?: "", server.serverPort ?: 0)
    }

    /**
     * 仅在当前值非空且与新值不同时更新状态。
     */
    fun setRequestState(state: Int) {
        // A null current value blocks the update, so states from broadcasts are dropped until the
        // VPN state has first been set elsewhere.
        if (getVpnState().value != null &&
            getVpnState().value != state
        ) {
            getVpnState().setValue(state)
        }
    }
}
