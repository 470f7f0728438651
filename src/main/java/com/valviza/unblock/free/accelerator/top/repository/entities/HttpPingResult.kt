/*
 * Holds one HTTP probe outcome; resourceServeAreaID and resourceId have no defaults, so callers
 * must supply both.
 */
package com.valviza.unblock.free.accelerator.top.repository.entities

data class HttpPingResult(
    val pingUrl: String = "",
    val resp: Int = 0,
    val ttl: Int = 0,
    val resourceServeAreaID: Int,
    val resourceProvider: String = "",
    val sessionId: String = "",
    val resourceId: Int,
    val address: String = "",
)
