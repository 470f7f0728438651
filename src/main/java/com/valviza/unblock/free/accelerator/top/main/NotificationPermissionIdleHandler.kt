/*
 * Idle-queue callback that asks once for the notification-posting permission when the main
 * thread's message queue goes idle.
 */
package com.valviza.unblock.free.accelerator.top.main

import android.Manifest
import android.os.MessageQueue
import androidx.core.app.ActivityCompat

class NotificationPermissionIdleHandler(
    activity1: MainActivity,
) : MessageQueue.IdleHandler {
    val activity: MainActivity = activity1

    override fun queueIdle(): Boolean {
        // visibleFlag ensures the request is made only once while it stays true.
        if (!this.activity.visibleFlag) {
            this.activity.visibleFlag = true
            ActivityCompat.requestPermissions(
                this.activity, arrayOf<String?>(
                    Manifest.permission.POST_NOTIFICATIONS
                ), 11000
            )
        }
        // Returning false removes this handler from the queue after its first run.
        return false
    }
}
