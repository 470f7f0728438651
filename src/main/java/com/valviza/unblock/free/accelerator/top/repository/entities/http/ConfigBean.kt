/*
 * Holds the remote configuration response. Most switches are Int fields that default to 0. Lists
 * and strings are nullable: cookie-domain white list, UDP list, drawer menu, praise switches per
 * country, and a group link. Three separate Timeout blocks carry connect, write and read limits
 * for the HTTP, ss and UDP probes.
 */
package com.valviza.unblock.free.accelerator.top.repository.entities.http

import com.valviza.unblock.free.accelerator.top.main.DrawerMenu

class ConfigBean : Rsp() {
    var result: Result? = null

    class Result {
        var screenOffStopVpn: Int = 0
        var screenOffStopVpnTime: Int = 0
        var udpAttack: List<String>? = null
        var sniffDomain: Int = 0
        var vipEnable: Int = 0
        var moreTrafficTitle: String? = null
        var cookiesDomainWhiteList: List<String>? = null
        var admobLoadTime: Int = 0
        var praiseSwitch: List<PraiseSwitch>? = null
        var tgGroupAndroid: String? = null
        var drawerMenuList: List<DrawerMenu>? = null
        /**
         * The three probe kinds each read their own block, and any of the three may be null.
         */
        var httpTtlTimeout: Timeout? = null
        var ssTtlTimeout: Timeout? = null
        var udpTtlTimeout: Timeout? = null
    }

    /** The praise menu switch for one country ("default" for the rest). */
    class PraiseSwitch {
        var countryIso: String? = null
        var switchState: Int = 0
    }

    /** Probe timeouts, in seconds. */
    class Timeout {
        var timeoutConnect: Float = 0F
        var timeoutWrite: Float = 0F
        var timeoutRead: Float = 0F
    }
}
