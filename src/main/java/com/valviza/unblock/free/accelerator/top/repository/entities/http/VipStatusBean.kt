/*
 * Holds the VIP status response. Its status and remaining flow are both nullable, unlike the other
 * beans' 0 defaults.
 */
package com.valviza.unblock.free.accelerator.top.repository.entities.http

class VipStatusBean : Rsp() {
    var result: Result? = null

    class Result {
        var vipStatus: Int? = null
        var lastFlow: Long? = null
    }
}
