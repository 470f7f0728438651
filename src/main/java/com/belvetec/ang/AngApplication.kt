/*
 * attachBaseContext runs before onCreate, so application is set early; reading it before then
 * throws UninitializedPropertyAccessException.
 */
package com.belvetec.ang

import android.app.Application
import android.content.Context

/** The VPN module's Application base: keeps the running application for the module's helpers. */
open class AngApplication : Application() {
    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        application = this
    }

    companion object {
        @JvmStatic
        lateinit var application: AngApplication
    }
}
