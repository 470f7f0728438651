/*
 * Turns each fragment lifecycle callback into one verbose log line that starts with the watched
 * class's simple name; none of the callbacks change any state.
 */
package app.observer

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View

/**
 * Hears the lifecycle events of fragments of one class and writes them to the verbose log under
 * "FragmentManager", as the fragment library does.
 */
class FragmentLifecycleObserver(private val fragmentClass: Class<*>) {
    private fun log(event: String) {
        // Checked first, so the line is only built and written when verbose logging is on for the
        // tag.
        if (Log.isLoggable("FragmentManager", Log.VERBOSE)) {
            Log.v("FragmentManager", fragmentClass.simpleName + " " + event)
        }
    }

    fun onAttach(activity: Activity) = log("onAttach " + activity.javaClass.simpleName)

    /**
     * Logs restored=true when a saved-state bundle was passed, which means the fragment is being
     * recreated.
     */
    fun onCreate(savedState: Bundle?) = log("onCreate restored=" + (savedState != null))

    fun onActivityCreated(savedState: Bundle?) = log("onActivityCreated")

    fun onViewCreated(view: View, savedState: Bundle?) = log("onViewCreated")

    /**
     * Only the two codes are logged; the result Intent is not.
     */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) = log("onActivityResult $requestCode $resultCode")

    fun onHiddenChanged(hidden: Boolean) = log("onHiddenChanged $hidden")

    fun onStart() = log("onStart")

    fun onStop() = log("onStop")
}
