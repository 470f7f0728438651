/*
 * Ties a traffic JSON string to a session; only trafficJson is reassignable.
 */
package com.valviza.unblock.free.accelerator.top.repository.entities

data class TrafficBean(
    val sessionId: String = "",
    var trafficJson: String = "",
)
