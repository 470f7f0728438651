/*
 * Turns a byte count into a whole percentage and pushes it to the download view; the string
 * argument is not used.
 */
package app.upgrade

import kotlin.math.roundToInt

class DownloadProgressFunction(
    private val totalBytes: Long,
    private val downloadedBytes: Long,
    private val downloader: UpgradeManager,
    private val upgradeContext: UpgradeContext
) : Function1<String, Unit> {
    override fun invoke(value: String) {
        // A non-positive total gives 0 instead of dividing by it; for example, 512 of 2048 bytes
        // gives 25.
        val progress = if (totalBytes > 0) {
            val scale = downloadedBytes.toFloat() / totalBytes * 100
            scale.roundToInt()
        } else {
            0
        }
        val downloaderViews = downloader.views
        val upgradeContext = upgradeContext
        downloaderViews.downloadView.updateProgress(upgradeContext, progress)
    }
}
