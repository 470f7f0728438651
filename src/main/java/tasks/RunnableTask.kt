/*
 * Runnable that acts only for kind 5, where it sends message 4 to MessageUtil on the main thread;
 * any other kind returns at once.
 */
package tasks

import android.os.Handler
import android.os.Looper
import messaging.MessageUtil
import service.ServerRequestManager

/**
 * Background tasks picked by kind. Kind 5: the screen stayed off for the set time, so the VPN stops
 * as on a disconnect: the service's stop message (the core stopped, the VPN state back to idle),
 * handled on the main thread.
 */
class RunnableTask(val kind: Int) : Runnable {
    override fun run() {
        if (kind == 5) {
            // A new Handler on the main looper, so the stop runs on the main thread even when run
            // is called on a background thread.
            Handler(Looper.getMainLooper()).post { MessageUtil.sendMessage(ServerRequestManager.current(), 4) }
        }
    }
}
