/*
 * Reports whether the app's service modules have been created. It reads the application's service
 * manager flag on every access, so the answer is never cached.
 */
package com.valviza.unblock.free.accelerator.top.splash

import com.valviza.unblock.free.accelerator.top.AcceleratorApplication

/** Whether the application's service modules are up (they start in Application.onCreate). */
object AppManager {
    @JvmStatic
    val servicesStarted: Boolean
        get() = AcceleratorApplication.instance.serviceManager.created.get()
}
