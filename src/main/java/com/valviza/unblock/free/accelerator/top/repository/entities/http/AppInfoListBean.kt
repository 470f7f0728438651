package com.valviza.unblock.free.accelerator.top.repository.entities.http

import com.valviza.unblock.free.accelerator.top.repository.entities.ApiDomain

/**
 * Holds the app-info response. Its result carries the list of API domains and the app's package
 * name and share URL. Both are nullable, so readers check each level.
 */
class AppInfoListBean : Rsp() {
    var result: Result? = null

    class Result {
        var apiDomainList: List<ApiDomain>? = null
        var appInfo: AppInfo? = null
    }

    class AppInfo {
        var packageName: String? = null
        var shareUrl: String? = null
    }
}
