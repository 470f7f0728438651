/*
 * Groups four Long traffic totals, server-side and local, all defaulting to zero.
 */
package com.valviza.unblock.free.accelerator.top.repository.entities

data class TrafficTotalBean(
    val serverTotalOriginal: Long = 0,
    val serverTotalNew: Long = 0,
    val localAllTotal: Long = 0,
    val localTheTotal: Long = 0,
)
