/*
 * Tracks the current activity through the application's lifecycle callbacks. Create, start and
 * resume each replace the held reference with the new activity. Pause, stop and save do nothing.
 * Destroy clears the reference only when the destroyed activity is the one held.
 */
package measurement

import android.app.Activity
import android.app.Application
import android.os.Bundle
import java.lang.ref.WeakReference

/** Keeps the activity last created, started or resumed, for the ads shown over it. */
class ActivityCallbacks : Application.ActivityLifecycleCallbacks {
    /**
     * Weak, so this holder never keeps a destroyed activity in memory; get() may return null at
     * any time.
     */
    @JvmField
    var activityRef: WeakReference<Activity?> = WeakReference(null)

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        activityRef = WeakReference(activity)
    }

    override fun onActivityStarted(activity: Activity) {
        activityRef = WeakReference(activity)
    }

    override fun onActivityResumed(activity: Activity) {
        activityRef = WeakReference(activity)
    }

    override fun onActivityPaused(activity: Activity) {}

    override fun onActivityStopped(activity: Activity) {}

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    override fun onActivityDestroyed(activity: Activity) {
        // Identity check: if A is destroyed after B was resumed, the reference still points at B
        // and is kept.
        if (activityRef.get() === activity) activityRef = WeakReference(null)
    }
}
