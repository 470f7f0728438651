/*
 * Records a probe result with response code, ttl and failure text; only address and
 * resourceServeAreaID lack defaults and must be given.
 */
package com.valviza.unblock.free.accelerator.top.repository.entities

data class SsTtlResult(
    val pingUrl: String = "",
    val resp: Int = 0,
    val ttl: Int = 0,
    val firstLine: String = "",
    val address: String,
    val failMsg: String = "",
    val causeMessage: String = "",
    val resourceServeAreaID: Int,
    val resourceProvider: String = "",
    val sessionId: String = "",
)
