/*
 * Subscribers for the startup API replies. Each one casts the reply to its bean and ignores null
 * or unsuccessful replies. Successful results go into the ApiRequests LiveData or into the
 * settings stores. LoggingObserver only logs completion and errors, so a failed request leaves the
 * earlier values in place. UserInfoObserver also records whether its API domain works and makes
 * that domain the current one.
 */
package com.valviza.unblock.free.accelerator.top.main

import android.util.Log
import api.ApiDomainManager
import app.dns.AppSettings
import app.user.StoreProvider
import com.alibaba.fastjson.JSON
import com.valviza.unblock.free.accelerator.top.repository.entities.ApiDomain
import com.valviza.unblock.free.accelerator.top.repository.entities.http.AppInfoListBean
import com.valviza.unblock.free.accelerator.top.repository.entities.http.GlobalProxyModeBean
import com.valviza.unblock.free.accelerator.top.repository.entities.http.LimitSpeedBean
import com.valviza.unblock.free.accelerator.top.repository.entities.http.UserBean
import subscriber.ResponseSubscriber

/** Base of the startup reply observers: errors are only logged. */
abstract class LoggingObserver : ResponseSubscriber() {
    override fun onCompleted() {
        ApiRequests.logger.warn("onCompleted")
    }

    override fun onError(e: Throwable) {
        ApiRequests.logger.info(Log.getStackTraceString(e))
    }
}

/** API domains and app info: the domain list requests use from now on. */
class AppInfoListObserver : LoggingObserver() {
    override fun onNext(t: Any?) {
        val bean = t as AppInfoListBean? ?: return
        if (!bean.isSuccess) return
        val domains = bean.result?.apiDomainList
        // An empty or missing domain list keeps the current list. The result itself is stored in
        // either case, even when it is null.
        if (!domains.isNullOrEmpty()) {
            ApiDomainManager.getInstance().apiDomainList = domains
        }
        ApiRequests.domainConfig.value.setValue(bean.result)
    }
}

/** The same reply kept as the line config. */
class LinkInfoListObserver : LoggingObserver() {
    override fun onNext(t: Any?) {
        val bean = t as AppInfoListBean? ?: return
        if (bean.isSuccess) ApiRequests.lineConfig.value.setValue(bean.result)
    }
}

/** Global proxy mode: flag 1 turns off per-app server selection (AppSettings.isServerSelectable). */
class GlobalProxyModeObserver : LoggingObserver() {
    override fun onNext(t: Any?) {
        val bean = t as GlobalProxyModeBean? ?: return
        val result = bean.result
        if (bean.isSuccess && result != null) {
            // Any other flag, including 0, stores false.
            AppSettings.getSettingMmkv()?.encode("server_select_global", result.globalProxyModeFlag == 1)
        }
    }
}

class LimitSpeedObserver : LoggingObserver() {
    override fun onNext(t: Any?) {
        val bean = t as LimitSpeedBean? ?: return
        // A successful reply is posted even when its result is null.
        if (bean.isSuccess) ApiRequests.limitSpeedLiveData.value.setValue(bean.result)
    }
}

/**
 * User id and token from one API domain: the user is saved (UserCache reads it) and the domain
 * that answered becomes the one requests use (the main screen gets checkEnv and the forbidden flag); a domain that fails is marked unusable (state 2).
 */
class UserInfoObserver(val isKeyTest: Boolean, val domain: ApiDomain) : LoggingObserver() {
    override fun onError(e: Throwable) {
        // The domain is marked as failed before logging. A later success on the same domain sets
        // its state back to 1.
        domain.stateType = 2
        super.onError(e)
    }

    override fun onNext(t: Any?) {
        val bean = t as UserBean? ?: return
        if (!bean.isSuccess || bean.result == null) return
        // The whole reply bean is saved as JSON, not just its result.
        StoreProvider.getSettingsStore()?.encode("user", JSON.toJSONString(bean))
        domain.stateType = 1
        // Order matters: the user and the domain are stored before the LiveData posts, so
        // observers that read UserCache or the current domain see this reply.
        ApiDomainManager.getInstance().apiDomainCanUse = domain
        ApiRequests.userLiveData.setValue(bean.result!!.checkEnv == 1)
        ApiRequests.configLiveData.setValue(app.user.UserCache.isForbidden())
    }
}
