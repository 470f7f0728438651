package com.valviza.unblock.free.accelerator.top.repository.entities

/** One UDP DNS probe through a server, as reported in the udp_ttl_result event. */
data class UdpTtlResult(
    val domain: String,
    val resp: String,
    val ttl: Int,
    val dns: String,
    val failMsg: String,
    val causeMessage: String,
    val sessionId: String,
    val resourceServeAreaID: Int,
    val resourceProvider: String,
    val address: String,
    val resourceId: Int,
)
