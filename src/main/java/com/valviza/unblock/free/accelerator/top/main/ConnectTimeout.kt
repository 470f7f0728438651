/*
 * A main-thread handler whose message 1 ends a stalled connect. It logs the timeout, calls
 * DnsUtils.requestPermission and sets the selector's request state to 0.
 */
package com.valviza.unblock.free.accelerator.top.main

import android.os.Handler
import android.os.Looper
import app.connect.ServerSelector
import app.dns.DnsUtils
import app.logging.Logger
import com.valviza.unblock.free.accelerator.top.AcceleratorApplication

/**
 * The connect timeout: message 1, posted when the switch enters state 1 and removed when it
 * leaves it, fires after 50 s of connecting; the attempt is then stopped and the switch goes idle.
 */
object ConnectTimeout {
    @JvmField
    val logger = Logger(ConnectTimeout::class.java.name)

    @JvmField
    val handler = Handler(Looper.getMainLooper()) { msg ->
        if (msg.what == 1) {
            logger.warn("connect timeout")
            DnsUtils.requestPermission(AcceleratorApplication.instance)
            ServerSelector.setRequestState(0)
        }
        // Returning true marks every message as handled, including messages other than 1, which
        // are ignored.
        true
    }
}
