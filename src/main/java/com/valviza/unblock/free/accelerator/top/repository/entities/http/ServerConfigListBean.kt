/*
 * Holds a server list response as mutable beans: result carries one ServerConfigBean per server,
 * with its ping and check URLs, ids, a speed that starts at 9999, a select flag, and a nested
 * Config with app and global variants.
 */
package com.valviza.unblock.free.accelerator.top.repository.entities.http

class ServerConfigListBean : Rsp() {
    var result: List<ServerConfigBean>? = null

    class ServerConfigBean {
        var linkName: String = ""
        var config: Config? = null

        var pingUrl: String = ""

        var protocolType: Int = 0

        var resourceServeAreaID: Int = 0

        var resourceID: Int = 0

        var speed: Int = 9999

        var checkUrl = ""

        var checkDomainIP: String? = ""

        var select = false

        var resourceProvider: String? = ""

        class Config {
            var app: ConfigDetail? = null
            var global: ConfigDetail? = null

            class ConfigDetail {
                var config: String = ""
                var v2rayConfig: String = ""
            }
        }
    }

}
