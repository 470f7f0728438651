/*
 * Asks the package manager for the Play Store package; a missing package throws
 * NameNotFoundException, which is turned into false. The companion keeps one shared instance.
 */
package praise

import android.content.pm.PackageManager
import com.valviza.unblock.free.accelerator.top.AcceleratorApplication

/** Whether the app can be rated here: the rating goes to the Play Store, so it must be installed. */
class PraiseManager {
    val checker = this

    fun isAvailable(): Boolean = try {
        AcceleratorApplication.instance.packageManager.getPackageInfo("com.android.vending", 0)
        true
    } catch (e: PackageManager.NameNotFoundException) {
        false
    }

    companion object {
        @JvmStatic
        val instance = PraiseManager()
    }
}
