/*
 * Returns the running application as the context through which messages reach the VPN service.
 */
package service

import android.content.Context
import com.belvetec.ang.AngApplication

/** The context that messages to the VPN service go through: the running application. */
object ServerRequestManager {
    @JvmStatic
    fun current(): Context = AngApplication.application
}
