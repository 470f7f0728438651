/*
 * Filters an Rx stream by whether the cached apk must be fetched: mode 0 passes values when no
 * download is needed, and any other mode passes them when one is.
 */
package app.upgrade

import rx.functions.Func1

class UpgradeCheckPredicate(updater: UpgradeManager, private val upgradeContext: UpgradeContext, private val mode: Int) : (Any?) -> Boolean, Func1<Any?, Boolean> {
    override fun call(value: Any?): Boolean = invoke(value)

    override fun invoke(value: Any?): Boolean {
        return when (mode) {
            0 -> {
                val it = value as String;
                !UpgradeManager.needsDownload(upgradeContext)
            }
            else -> {
                val it = value as String
                UpgradeManager.needsDownload(upgradeContext)
            }
        }
    }

}
