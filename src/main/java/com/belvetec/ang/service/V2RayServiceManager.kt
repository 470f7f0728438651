package com.belvetec.ang.service

import app.dns.AppSettings
import app.dns.MmkvStoreFactory
import app.dns.PortChecker
import com.tencent.mmkv.MMKV
import libv2ray.V2RayPoint

/** Runs the V2Ray core with the selected server's config, its HTTP proxy on the local http_port. */
object V2RayServiceManager {
    @JvmField
    var mIsRestartService = false

    val coreController = V2RayPoint()

    /** Starts the core with the selected server's raw config (MAIN SELECTED_SERVER, SERVER_RAW); false when none is saved. */
    @JvmStatic
    fun startV2Ray(): Boolean {
        val guid = AppSettings.mainMmkv.value?.decodeString("SELECTED_SERVER").orEmpty()
        val config = (MmkvStoreFactory.serverRawStore() as MMKV?)?.decodeString(guid)
        if (guid.isEmpty() || config.isNullOrEmpty()) return false
        val port = PortChecker.checkOrChangePort(10809, "http")
        AppSettings.getSettingMmkv()?.encode("http_port", port)
        coreController.runLoop(config, port)
        return true
    }

    @JvmStatic
    fun stopV2Ray() {
        coreController.stopLoop()
    }
}
