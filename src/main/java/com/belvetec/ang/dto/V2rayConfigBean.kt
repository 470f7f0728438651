/*
 * Plain mutable options: three flags off, routing mode "0".
 */
package com.belvetec.ang.dto

class V2rayConfigBean {
    var enableLocalDns = false
    var forwardIpv6 = false
    var vpnDnsServer = false
    var routingMode = "0"
}
