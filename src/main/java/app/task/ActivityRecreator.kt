/*
 * Looks up ActivityThread's hidden stop and relaunch methods, and Activity's token and thread
 * fields, by reflection, and follows one activity through its lifecycle. The method lookups run
 * once when the object loads; the two fields are read on first access. LifecycleCheckCallbacks
 * records whether its activity started or was destroyed, while TaskRunnable in app.runner sets its
 * token and later unregisters it.
 */
package app.task

import android.app.Activity
import android.app.Application
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import java.lang.reflect.Field
import java.lang.reflect.Method

/**
 * Platform hooks for recreating an activity on API 26 and 27; each method is null where the
 * platform lacks it.
 */
object ActivityRecreator {
    /**
     * A Handler on the main looper, used to post work to the UI thread.
     */
    @JvmField
    val mainHandler: Handler = Handler(Looper.getMainLooper())

    /**
     * If the class lookup fails, the result is null, and then every method looked up through find
     * is null too.
     */
    private val activityThread: Class<*>? = try {
        Class.forName("android.app.ActivityThread")
    } catch (e: Throwable) {
        null
    }

    /**
     * Resolved on first access; getDeclaredField throws when the field is absent, and the lazy
     * getter passes that error on.
     */
    val tokenField: Field by lazy { Activity::class.java.getDeclaredField("mToken").also { it.isAccessible = true } }

    val mainThreadField: Field by lazy { Activity::class.java.getDeclaredField("mMainThread").also { it.isAccessible = true } }

    /**
     * The two forms of performStopActivity are looked up separately, and either or both may be
     * null.
     */
    @JvmField
    val performStopActivity3ParamsMethod: Method? =
        find("performStopActivity", IBinder::class.java, Boolean::class.javaPrimitiveType!!, String::class.java)

    @JvmField
    val performStopActivity2ParamsMethod: Method? =
        find("performStopActivity", IBinder::class.java, Boolean::class.javaPrimitiveType!!)

    /**
     * Only API 26 and 27 attempt the lookup; other levels get null without any reflection.
     */
    @JvmField
    val requestRelaunchActivityMethod: Method? =
        if (Build.VERSION.SDK_INT == 26 || Build.VERSION.SDK_INT == 27) {
            val bool = Boolean::class.javaPrimitiveType!!
            // The argument types must match the platform signature exactly; otherwise the lookup
            // fails and the result is null.
            find("requestRelaunchActivity", IBinder::class.java, List::class.java, List::class.java,
                Int::class.javaPrimitiveType!!, bool, Configuration::class.java, Configuration::class.java, bool, bool)
        } else {
            null
        }

    /**
     * Any Throwable, such as a missing method or a refused access, becomes null.
     */
    private fun find(name: String, vararg types: Class<*>): Method? = try {
        activityThread?.getDeclaredMethod(name, *types)?.also { it.isAccessible = true }
    } catch (e: Throwable) {
        null
    }
}

/**
 * Watches the activity being recreated: whether it started, and whether it was destroyed, while
 * [currentlyRecreatingToken] is set.
 */
class LifecycleCheckCallbacks(@JvmField var activity: Activity?) : Application.ActivityLifecycleCallbacks {
    @JvmField
    var currentlyRecreatingToken: Any? = null

    @JvmField
    var started = false

    @JvmField
    var destroyed = false

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}

    override fun onActivityStarted(activity: Activity) {
        // Compares by identity, so another instance of the same activity class does not count.
        if (this.activity === activity) started = true
    }

    override fun onActivityResumed(activity: Activity) {}

    override fun onActivityPaused(activity: Activity) {}

    override fun onActivityStopped(activity: Activity) {}

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    override fun onActivityDestroyed(activity: Activity) {
        if (this.activity === activity) {
            // Drops the reference so the destroyed activity is not kept in memory, then records
            // the destroy.
            this.activity = null
            destroyed = true
        }
    }
}
