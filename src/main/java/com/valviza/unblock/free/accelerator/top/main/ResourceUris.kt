package com.valviza.unblock.free.accelerator.top.main

import android.net.Uri

object ResourceUris {
    fun getResourceUri(activity: MainActivity, resId: Int): String {
        val uri = Uri.parse("android.resource://" + activity.packageName + "/" + resId)
        return uri.toString()
    }

    /**
     * Built once, on first access.
     */
    val lazyViewModel: Lazy<Any?> = lazy(MainViewModelInitializer.FACTORY_0)

    /** The config service (the ConfigProvider the lazy builds). */
    val config: Any?
        get() = lazyViewModel.value
}
