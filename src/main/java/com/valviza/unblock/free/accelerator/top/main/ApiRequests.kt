/*
 * Central place for the app's network calls: it builds one lazily created ApiClient and fires
 * requests whose responses are handled by dedicated observers. Those observers publish results
 * into the lazily created MutableLiveData holders kept here. Every request is observed on the
 * Android main thread so the observers can call setValue. requestInitialConfigs fires the whole
 * startup batch, including requestReduceFlow. The user-info requests are separate and are built
 * against an explicit domain rather than the configured base URL.
 */
package com.valviza.unblock.free.accelerator.top.main

import androidx.lifecycle.MutableLiveData
import api.client.ApiClient
import api.client.ApiConfig
import api.ApiDomainManager
import api.client.ApiService
import com.accelerator.top.ad.bean.AdConfigWrapper
import com.valviza.unblock.free.accelerator.top.repository.entities.ApiDomain
import com.valviza.unblock.free.accelerator.top.repository.entities.http.AdConfigBean
import com.valviza.unblock.free.accelerator.top.repository.entities.http.AppInfoListBean
import com.valviza.unblock.free.accelerator.top.repository.entities.http.ConfigBean
import com.valviza.unblock.free.accelerator.top.repository.entities.http.GlobalProxyModeBean
import com.valviza.unblock.free.accelerator.top.repository.entities.http.LimitSpeedBean
import com.valviza.unblock.free.accelerator.top.repository.entities.http.MessageListBean
import com.valviza.unblock.free.accelerator.top.repository.entities.http.ReduceFlowBean
import com.valviza.unblock.free.accelerator.top.repository.entities.http.ServerConfigListBean
import com.valviza.unblock.free.accelerator.top.repository.entities.http.UserBean
import app.logging.Logger
import app.core.DispatchWrapper
import app.reduce.ReduceState
import rx.android.schedulers.AndroidSchedulers
import app.user.UserCache
import app.traffic.TrafficDayHelper

/**
 * API 请求管理
 * 统一发起应用内的网络 API 请求，结果保存在 LiveData 中
 */
object ApiRequests {
    @JvmField
    var isLoadingInitial = false
    @JvmField
    var isLoadingConfig = false
    @JvmField
    var isLoadingUser = false
    @JvmField
    val logger = Logger(ApiRequests::class.java.name)
    @JvmField
    val configManager: Lazy<ApiService> = lazy {
        ApiConfig()
    }
    @JvmField
    val lineConfig: Lazy<MutableLiveData<AppInfoListBean.Result?>> = lazy {
        MutableLiveData<AppInfoListBean.Result?>()
    }
    @JvmField
    val domainConfig: Lazy<MutableLiveData<AppInfoListBean.Result?>> = lazy {
        MutableLiveData<AppInfoListBean.Result?>()
    }
    @JvmField
    val adConfigLiveData: Lazy<MutableLiveData<AdConfigBean.Result?>> = lazy {
        MutableLiveData<AdConfigBean.Result?>()
    }
    @JvmField
    val mainConfig: Lazy<MutableLiveData<ConfigBean.Result?>> = lazy {
        MutableLiveData<ConfigBean.Result?>()
    }
    @JvmField
    val limitSpeedLiveData: Lazy<MutableLiveData<LimitSpeedBean.Entry?>> = lazy {
        MutableLiveData<LimitSpeedBean.Entry?>()
    }
    /**
     * Starts as false, so readers see no new message until a request sets it.
     */
    @JvmField
    val newMessageLiveData: Lazy<MutableLiveData<Boolean?>> = lazy {
        MutableLiveData<Boolean?>(false)
    }
    @JvmField
    val userConfig: Lazy<MutableLiveData<UserBean.Result?>> = lazy {
        MutableLiveData<UserBean.Result?>()
    }
    @JvmField
    val apiClient: Lazy<ApiClient> = lazy {
        configManager.value.createApiClient()
    }

    /**
     * 请求初始配置
     * 批量请求主配置、应用和域名列表、服务器列表、全局代理模式、测试链接、
     * 广告配置、流量上报、限速信息以及公告信息，结果由各自的 Observer 处理
     */
    @JvmStatic
    fun requestInitialConfigs() {
        // A forbidden user gets no startup requests at all, so none of the LiveData holders are
        // filled by this call.
        if (UserCache.isForbidden()) {
            logger.warn("initHttpApiRequest isForbidden")
            return
        }
        // Each request below is subscribed independently, so one failing does not stop the others
        // from being sent.
        val client = this.apiClient.value
        // 1. 请求全局配置
        val configApi = client.api as ApiConfig
        client.createRequest<ConfigBean>(
            ConfigBean::class.java,
            configApi.getBaseUrl() + configApi.allConfigEndpoint.path
        )
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(ConfigObserver())
        // 2. 请求应用和域名信息列表
        val appInfoApi = client.api as ApiConfig
        client.createRequest(
            AppInfoListBean::class.java,
            appInfoApi.getBaseUrl() + appInfoApi.apiDomainEndpoint.path
        )
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(AppInfoListObserver())
        // 3. 标记服务器列表请求状态并请求服务器列表
        MainViewModel.getServerRequestState().setValue(1)
        client.requestConfigList("")
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(ServerListCacheSubscriber())

        // 4. 请求全局代理模式
        val proxyModeApi = client.api as ApiConfig
        client.createRequest<GlobalProxyModeBean>(
            GlobalProxyModeBean::class.java,
            proxyModeApi.getBaseUrl() + proxyModeApi.globalProxyModeEndpoint.path
        )
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(GlobalProxyModeObserver())

        // 5. 请求测试链接列表
        val testLinkApi = client.api as ApiConfig
        client.createRequest(
            ServerConfigListBean::class.java,
            testLinkApi.getBaseUrl() + testLinkApi.testLinkInfoEndpoint.path
        )
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(ServerConfigSubscriber())

        // 6. 请求广告配置
        val adApi = client.api as ApiConfig
        client.createRequest<AdConfigBean>(
            AdConfigBean::class.java,
            adApi.getBaseUrl() + adApi.tgAdEndpoint.path
        )
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(AdConfigSubscriber())

        // 7. 请求 AdConfigWrapper 配置
        val wrapperApi = client.api as ApiConfig
        client.createRequest<AdConfigWrapper>(
            AdConfigWrapper::class.java,
            wrapperApi.getBaseUrl() + wrapperApi.admobConfigEndpoint.path
        )
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(AdAndMessageObserver(0))

        requestReduceFlow()

        // 请求限制速度信息
        val speedApi = client.api as ApiConfig
        client.createRequest<LimitSpeedBean>(
            LimitSpeedBean::class.java,
            speedApi.getBaseUrl() + speedApi.speedEndpoint.path
        )
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(LimitSpeedObserver())
        // 8. 请求线路和域名信息列表
        val linkInfoApi = client.api as ApiConfig
        // This uses the same apiDomainEndpoint as step 2, but the response goes to
        // LinkInfoListObserver instead of AppInfoListObserver.
        client.createRequest<AppInfoListBean>(
            AppInfoListBean::class.java,
            linkInfoApi.getBaseUrl() + linkInfoApi.apiDomainEndpoint.path
        )
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(LinkInfoListObserver())
        // 9. 请求公告/消息列表
        val messageApi = client.api as ApiConfig
        client.createRequest<MessageListBean>(
            MessageListBean::class.java,
            messageApi.getBaseUrl() + messageApi.announcementListEndpoint.path
        )
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(AdAndMessageObserver(1))
    }

    /**
     * Java-friendly accessor; the first call creates the LiveData.
     */
    @JvmStatic
    fun getAdConfigLiveData(): MutableLiveData<AdConfigBean.Result?> {
        return adConfigLiveData.value
    }

    @JvmStatic
    fun getConfigManager(): ApiService {
        return configManager.value
    }

    @JvmStatic
    fun getApiClient(): ApiClient {
        return apiClient.value
    }

    @JvmStatic
    fun getNewMessageLiveData(): MutableLiveData<Boolean?> {
        return newMessageLiveData.value
    }


    /**
     * 请求流量使用情况上报
     * 上报本地记录中截至 nowTimeRequest 已使用的流量
     */
    @JvmStatic
    fun requestReduceFlow() {
        // The report window ends at the timestamp of the last local record. It sums every record
        // up to and including that time. A zero total is sent as 1. For example, records {1000:
        // 50, 2000: 30} give nowTimeRequest 2000 and reduceFlow 80. With no records,
        // nowTimeRequest is the current time and reduceFlow is 1.
        var reduceFlow: Long = 0
        val entry = TrafficDayHelper.getDayEntry()
        val nowTimeRequest: Long =
            if (entry != null && !entry.localUseFlow.isEmpty())
                // This takes the last key in the map's iteration order, not necessarily the
                // largest timestamp.
                entry.localUseFlow.keys.last()
            else System.currentTimeMillis()

        // 累加 nowTimeRequest 及之前记录的本地已用流量
        val dayEntry = TrafficDayHelper.getDayEntry()
        var localAlreadyUseFlow: Long = 0
        if (dayEntry != null) {
            for ((time, flow) in dayEntry.localUseFlow) {
                if (time <= nowTimeRequest) {
                    localAlreadyUseFlow += flow
                }
            }
        }

        logger.warn("requestReduceFlow $nowTimeRequest  $localAlreadyUseFlow")
        reduceFlow = if (localAlreadyUseFlow == 0L) 1 else localAlreadyUseFlow

        val client = this.apiClient.value
        val reduceFlowApi = client.api as ApiConfig
        client.createRequest<ReduceFlowBean>(
            ReduceFlowBean::class.java,
            reduceFlowApi.getBaseUrl() +
                    reduceFlowApi.reduceFlowEndpoint.format(
                        reduceFlow,
                        nowTimeRequest
                    )
        )
            .observeOn(AndroidSchedulers.mainThread())
            // Each reply also goes out on the event bus (ReduceFlowEvent), where the ads keep an
            // interstitial loaded for the next connect.
            .doOnEach(DispatchWrapper(ReduceState(), 15))
            .subscribe(ReduceFlowObserver(nowTimeRequest))
    }

    @JvmStatic
    fun requestUserInfo(
        isKeyTest: Boolean,
        bean: ApiDomain
    ) {
        val client = this.apiClient.value
        val userApi = client.api as ApiConfig
        // Unlike the other requests, this builds the URL from the given domain over https instead
        // of ApiConfig.getBaseUrl().
        val baseUrl =
            "https://" + bean.domain
        client.createRequest<UserBean>(
            UserBean::class.java,
            baseUrl + userApi.userTokenEndpoint.path
        )
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(UserInfoObserver(isKeyTest, bean))
    }

    /**
     * 请求用户信息
     * isKeyTest 为 true 时对每个 API 域名都发起请求，否则只使用当前可用的域名
     */
    @JvmStatic
    fun requestUserInfoForDomains(isKeyTest: Boolean) {
        logger.warn("userIDAndToken")
        if (isKeyTest) {
            // Each domain gets its own request and its own UserInfoObserver, which carries that
            // domain bean.
            for (bean in ApiDomainManager.getInstance().apiDomainList) {
                requestUserInfo(true, bean)
            }
        } else {
            requestUserInfo(false, ApiDomainManager.getInstance().apiDomainCanUse)
        }
    }
}
