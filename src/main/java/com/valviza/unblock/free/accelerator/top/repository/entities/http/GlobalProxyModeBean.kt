/*
 * Holds the response carrying the global proxy mode flag, an Int that defaults to 0.
 */
package com.valviza.unblock.free.accelerator.top.repository.entities.http

class GlobalProxyModeBean : Rsp() {
    var result: Result? = null

    class Result {
        var globalProxyModeFlag: Int = 0
    }
}
