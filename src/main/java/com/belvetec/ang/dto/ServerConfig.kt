/*
 * Wraps one server's V2Ray config. Every proxy getter recomputes from fullConfig on each read, so
 * changes to fullConfig show at once, and missing parts give empty strings or 0 instead of null.
 */
package com.belvetec.ang.dto

/** One saved server: its remarks and full V2Ray config, and the proxy details read from it. */
class ServerConfig(val configType: EConfigType) {
    var remarks: String = ""
    var fullConfig: V2rayConfig? = null

    /** The outbound that carries the traffic: the first one that names a server. */
    val proxyOutbound: V2rayConfig.OutboundBean?
        get() = fullConfig?.outbounds?.firstOrNull { it.serverAddress != null }

    /**
     * Server address and port joined by a colon: address h and port 443 give h:443; with no proxy
     * outbound the result is :0.
     */
    val v2rayPointDomainAndPort: String
        get() = "${proxyOutbound?.serverAddress.orEmpty()}:${proxyOutbound?.serverPort ?: 0}"

    val v2rayPointDomain: String
        get() = proxyOutbound?.serverAddress.orEmpty()

    val v2rayPointPort: Int
        get() = proxyOutbound?.serverPort ?: 0

    /**
     * Taken from the first server entry of the proxy outbound's settings.
     */
    val password: String
        get() = proxyOutbound?.settings?.servers?.firstOrNull()?.password.orEmpty()

    val method: String
        get() = proxyOutbound?.settings?.servers?.firstOrNull()?.method.orEmpty()

    val tlsServerName: String
        get() = proxyOutbound?.streamSettings?.tlsSettings?.serverName.orEmpty()

    /** The first DNS server of the config (a plain address or an object with "address"). */
    val dnsAddress: String
        get() = when (val first = fullConfig?.dns?.servers?.firstOrNull()) {
            is String -> first
            is Map<*, *> -> first["address"]?.toString().orEmpty()
            else -> ""
        }

    companion object {
        /**
         * Same as the constructor, offered to Java callers as a static method.
         */
        @JvmStatic
        fun create(configType: EConfigType) = ServerConfig(configType)
    }
}
