/*
 * Models the parsed V2Ray JSON as mutable beans whose fields start as null or empty, so any
 * section missing from the JSON stays null. OutboundBean's computed serverAddress and serverPort
 * read the first entry of settings.servers first and fall back to the first entry of
 * settings.vnext.
 */
package com.belvetec.ang.dto

/** A V2Ray JSON config, the parts the app reads: outbounds and DNS. */
class V2rayConfig {
    var outbounds: List<OutboundBean>? = null
    var dns: DnsBean? = null

    class OutboundBean {
        var protocol: String = ""
        var settings: OutSettingsBean? = null
        var streamSettings: StreamSettingsBean? = null

        /** The first server of a shadowsocks/socks/trojan (servers) or vmess/vless (vnext) outbound. */
        val serverAddress: String?
            get() = settings?.servers?.firstOrNull()?.address ?: settings?.vnext?.firstOrNull()?.address
        /**
         * A null port on the first servers entry also falls through to vnext; the result is null
         * when neither list gives a port.
         */
        val serverPort: Int?
            get() = settings?.servers?.firstOrNull()?.port ?: settings?.vnext?.firstOrNull()?.port
    }

    class OutSettingsBean {
        var servers: List<ServersBean>? = null
        var vnext: List<ServersBean>? = null
    }

    class ServersBean {
        var address: String? = null
        var port: Int? = null
        var method: String? = null
        var password: String? = null
    }

    class StreamSettingsBean {
        var security: String? = null
        var tlsSettings: TlsSettingsBean? = null
    }

    class TlsSettingsBean {
        var serverName: String? = null
    }

    class DnsBean {
        var servers: List<Any>? = null
    }
}
