/*
 * Holds the VIP login response, whose result carries a nullable token.
 */
package com.valviza.unblock.free.accelerator.top.repository.entities.http

class VipLoginBean : Rsp() {
    var result: Result? = null

    class Result {
        var vipToken: String? = null
    }
}
