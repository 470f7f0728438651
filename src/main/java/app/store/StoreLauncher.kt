/*
 * One operation that opens a store page from an activity.
 */
package app.store

import android.app.Activity

/** Opens the app's page in an app store. */
interface StoreLauncher {
    fun openStore(activity: Activity)
}
