/*
 * A process-wide singleton whose domain list and current domain are volatile, so a replacement
 * made on one thread is seen by readers on other threads.
 */
package api

import com.valviza.unblock.free.accelerator.top.repository.entities.ApiDomain

/**
 * The API domains. The list starts from the app setting `api.domains` (comma separated, a system
 * property; api1.example.com when unset) and is replaced by the one the API hands out.
 */
class ApiDomainManager {
    @Volatile
    var apiDomainList: List<ApiDomain> = (System.getProperty("api.domains") ?: "api1.example.com")
        .split(',').filter { it.isNotBlank() }.map { ApiDomain(it.trim(), 1) }

    /** The domain requests go to: the last one that answered, else the first usable one. */
    @Volatile
    var apiDomainCanUse: ApiDomain = apiDomainList.first()

    fun getApiDomain(): ApiDomain = apiDomainCanUse

    companion object {
        private val instance = ApiDomainManager()

        @JvmStatic
        fun getInstance() = instance
    }
}
