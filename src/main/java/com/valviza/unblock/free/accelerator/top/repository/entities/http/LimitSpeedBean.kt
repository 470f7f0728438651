/*
 * Holds the speed-limit response: an Int flag and an optional link to open.
 */
package com.valviza.unblock.free.accelerator.top.repository.entities.http

class LimitSpeedBean : Rsp() {
    var result: Entry? = null

    class Entry {
        var limitOrNot: Int = 0
        var skipUrl: String? = null
    }
}
