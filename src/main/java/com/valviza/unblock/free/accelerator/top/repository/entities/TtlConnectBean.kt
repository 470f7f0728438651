/*
 * Data-class equality and hashCode use resourceId and ttl only; state, declared in the body, is
 * left out.
 */
package com.valviza.unblock.free.accelerator.top.repository.entities

/** One server's probe result in the connect race; state 1 once the server has been tried. */
data class TtlConnectBean(val resourceId: Int, val ttl: Int) {
    var state = 0
}
