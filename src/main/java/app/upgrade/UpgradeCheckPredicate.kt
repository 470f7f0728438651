package app.upgrade

class UpgradeCheckPredicate(updater: UpgradeManager, private val upgradeContext: UpgradeContext, private val mode: Int) : (Any?) -> Boolean {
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
