/*
 * Finds a server in the cached JSON server list by resourceID, parsing the list again on every
 * call.
 */
package app.user

import com.google.gson.Gson
import com.valviza.unblock.free.accelerator.top.repository.entities.http.ServerConfigListBean

/** The servers of the cached server list ("server_net_list"), by resource id. */
object ServerConfigProvider {
    @JvmStatic
    fun getServer(serverId: Int): ServerConfigListBean.ServerConfigBean? {
        val raw = StoreProvider.getCacheStore()?.decodeString("server_net_list")
        if (raw.isNullOrBlank()) return null
        // No match gives null; duplicate ids resolve to the first in list order; malformed JSON
        // makes Gson throw.
        return Gson().fromJson(raw, Array<ServerConfigListBean.ServerConfigBean>::class.java)
            .firstOrNull { it.resourceID == serverId }
    }

    @JvmStatic
    fun getServerConfig(serverId: Int): ServerConfigListBean.ServerConfigBean? = getServer(serverId)
}
