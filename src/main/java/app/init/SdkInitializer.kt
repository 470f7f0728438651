/*
 * Creates the process-wide AppInstance from the first context it is given. The class lock makes
 * the check and the create one step, so concurrent callers get a single instance and the contexts
 * of later calls are ignored.
 */
package app.init

import android.content.Context
import app.core.AppInstance

/** Sets up the SDKs a process of the app needs that no provider starts there. */
object SdkInitializer {
    /** Makes the default Firebase instance of this process, once. */
    @JvmStatic
    fun initialize(context: Context) {
        synchronized(AppInstance::class.java) {
            if (AppInstance.instance == null) {
                AppInstance.instance = AppInstance(context)
            }
        }
    }
}
