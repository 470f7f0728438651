package tasks

import com.belvetec.ang.service.V2RayServiceManager

/** Background tasks picked by kind. Kind 5: the screen stayed off for the set time, so the VPN core stops. */
class RunnableTask(val kind: Int) : Runnable {
    override fun run() {
        if (kind == 5) {
            V2RayServiceManager.stopV2Ray()
        }
    }
}
