/*
 * Action0 that clears the updater's downloadStarted flag; every action value does the same thing.
 */
package app.upgrade

import rx.functions.Action0

class DownloadResetAction(
    private val downloader: UpgradeManager,
    private val action: Int
) : Action0 {
    override fun call() {
        when (action) {
            0 -> downloader.downloadStarted = false
            else -> downloader.downloadStarted = false
        }
    }
}
