/*
 * Gives static, Java-callable access to the shared AdConfigManager, fetching it only on the first
 * read and keeping that instance afterwards.
 */
package ads

import app.adconfig.AdConfigManager

/**
 * The app's ad data: the ad config in force, made (with the default config) on first read.
 */
object AdDataProvider {
    @JvmStatic
    val appAdData: AdConfigManager by lazy { AdConfigManager.getInstance() }
}
