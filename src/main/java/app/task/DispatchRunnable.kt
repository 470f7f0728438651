/*
 * A single Runnable whose type picks one task on target. The tasks are: recreating an activity,
 * turning a banner page, writing marked user-id or key data to MetaDataStore, running a store
 * initializer under its guard, calling a deferred function, starting SDKs in a secondary process,
 * showing a loaded app-open ad, and driving the process lifecycle's pending pause and stop. Both
 * metadata tasks follow one pattern: read and clear a change mark under a lock, then write outside
 * it. Activity recreation tries a reflective relaunch on API 27 and below and uses recreate when
 * that fails.
 */
package app.task

import android.app.Activity
import android.app.Application
import android.os.Build
import androidx.lifecycle.ProcessLifecycleOwner
import app.actions.RxActionWrapper
import app.callback.DeferredCall
import app.core.MetadataKeys
import app.init.SdkInitializer
import app.metadata.KeysMap
import app.metadata.MetaDataStore
import app.persistence.SynchronizationGuard
import app.runner.TaskRunnable
import app.scheduling.StoreInitializer
import app.session.UserMetadata
import app.user.StoreProvider
import app.vpn.SplashAdManager
import com.google.android.gms.ads.appopen.AppOpenAd
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.storage.q_2
import com.valviza.unblock.free.accelerator.top.AcceleratorApplication
import com.zhpan.bannerview.BannerViewPager
import java.lang.ref.WeakReference
import java.lang.reflect.Method
import java.util.concurrent.atomic.AtomicMarkableReference
import java.util.concurrent.atomic.AtomicReference

/**
 * Target is cast to the class the type expects, so a mismatched pair throws ClassCastException
 * when run.
 */
class DispatchRunnable(val target: Any, val type: Int) : Runnable {
    override fun run() {
        when (type) {
            0 -> {
                val activity = target as Activity
                // A finishing activity is left alone, because recreating it would bring back a
                // screen that is closing.
                if (activity.isFinishing) {
                    return
                }
                val sdkInt = Build.VERSION.SDK_INT
                if (sdkInt >= 28) {
                    return activity.recreate()
                }
                // When the reflective path reports false, plain recreate still runs, so the
                // activity is always rebuilt.
                if (!tryFastRecreate(activity, sdkInt, ActivityRecreator.requestRelaunchActivityMethod)) {
                    activity.recreate()
                }
            }
            1 -> {
                BannerViewPager.showNextPage(target as BannerViewPager<*>)
            }
            2 -> {
                val metadata = target as UserMetadata
                var pendingText: String? = null
                var hasPending = false

                // 提前获取待处理的文本
                @Suppress("UNCHECKED_CAST")
                val breaker = metadata.userId as AtomicMarkableReference<Any?>
                // The mark is read and cleared under the reference's monitor, so a given change is
                // taken by only one run, and the disk write happens outside the lock.
                synchronized(breaker) {
                    if (breaker.isMarked) {
                        hasPending = true
                        pendingText = breaker.reference as String?
                        breaker.set(pendingText, false)
                    }
                }

                if (hasPending) {
                    (metadata.metaDataStore as MetaDataStore).writeUserData(metadata.sessionId as String, pendingText)
                }
            }
            3 -> {
                flushPending()
            }
            4 -> {
                target as StoreInitializer
                // The initializer is wrapped as the action that runCriticalSection executes.
                val wrapper = RxActionWrapper(target, 12)
                (target.guard as SynchronizationGuard).runCriticalSection(wrapper)
            }
            5 -> {
                val fn = target as DeferredCall
                fn.invoke()
            }
            6 -> {
                target as AcceleratorApplication
                // The main process is skipped, so these two steps run only in other processes, in
                // this order.
                if (!target.isMainProcess()) {
                    SdkInitializer.initialize(AcceleratorApplication.instance)
                    initCrashlytics()
                }
            }
            7 -> {
                val manager = target as SplashAdManager
                // With no loaded ad there is nothing to show.
                val ad = manager.appOpenAd ?: return
                val settings = StoreProvider.getSettingsStore()
                // A missing settings store counts as not VIP, so the ad is shown.
                if (settings == null || !settings.decodeBool("IS_VIP", false)) {
                    // The flag is set before any activity is found, so it stays true even when
                    // nothing is shown.
                    manager.adLoaded = true
                    val app = AcceleratorApplication.instance
                    val callbacks = app.activityCallbacks
                    var currentActivity: Activity? = null
                    if (callbacks == null) {
                        app.logger.debug("mActivityLifecycleCallbacks == null")
                    } else {
                        // The weak reference may already be cleared, and then the ad is not shown.
                        currentActivity = (callbacks.activityRef as WeakReference<*>).get() as Activity?
                    }
                    if (currentActivity != null) {
                        (ad.target as AppOpenAd).show(currentActivity)
                    }
                }
            }
            8 -> {
                // The process lifecycle's delayed pause: ON_PAUSE once nothing is resumed, then
                // ON_STOP once nothing is started and the pause went out.
                for (step in arrayOf("dispatchPauseIfNeeded", "dispatchStopIfNeeded")) {
                    // These are private methods found by name, so if they are missing
                    // getDeclaredMethod throws out of run.
                    val method = ProcessLifecycleOwner::class.java.getDeclaredMethod(step)
                    method.isAccessible = true
                    method.invoke(target as ProcessLifecycleOwner)
                }
            }
            else -> {
                target as q_2
                // q runs even when x throws, and the exception still leaves run afterwards.
                try {
                    target.x()
                } finally {
                    target.q()
                }
            }
        }
    }

    // API 26/27 通过反射方法重新启动Activity，其余直接recreate；无法处理时返回false
    private fun tryFastRecreate(activity: Activity, sdkInt: Int, method: Method?): Boolean {
        // On API 26 and 27 the reflective relaunch method is required, and without it the caller
        // falls back to plain recreate.
        val fastMethod = sdkInt == 26 || sdkInt == 27
        if (fastMethod) {
            if (method == null) return false
        }
        // When neither performStop variant was found, the fast path is not tried on any API level.
        if (ActivityRecreator.performStopActivity2ParamsMethod == null &&
            ActivityRecreator.performStopActivity3ParamsMethod == null
        ) {
            return false
        }

        val token: Any
        val activityThread: Any
        val application: Application
        val callbacks: LifecycleCheckCallbacks
        try {
            // A null token or ActivityThread, or any reflection failure, returns false before
            // anything is posted.
            token = ActivityRecreator.tokenField.get(activity) ?: return false
            activityThread = ActivityRecreator.mainThreadField.get(activity) ?: return false
            application = activity.application
            callbacks = LifecycleCheckCallbacks(activity)
            application.registerActivityLifecycleCallbacks(callbacks)
        } catch (e: Throwable) {
            return false
        }

        val handler = ActivityRecreator.mainHandler
        try {
            // The first task is queued before the relaunch, and the second is in finally so it is
            // queued even when the relaunch throws.
            handler.post(TaskRunnable(3, callbacks, token, false))
            try {
                if (fastMethod) {
                    // The relaunch request goes to the ActivityThread with the activity token and
                    // fixed null, 0 and false arguments.
                    method!!.invoke(activityThread, token, null, null, 0, false, null, null, false, false)
                } else {
                    // On API levels outside 26 and 27 the relaunch here is a plain recreate, with
                    // the lifecycle callbacks already registered.
                    activity.recreate()
                }
            } finally {
                handler.post(TaskRunnable(4, application, callbacks, false))
            }
            return true
        } catch (e: Throwable) {
            // Any failure after the posts also gives false, so the caller then calls recreate
            // again.
            return false
        }
    }

    private fun flushPending() {
        target as MetadataKeys
        @Suppress("UNCHECKED_CAST")
        val ref = target.pendingWrite as AtomicReference<Any?>
        // The pending-write reference is cleared before the keys are read.
        ref.set(null)

        val keyData = synchronized(target) {
            @Suppress("UNCHECKED_CAST")
            val breaker = target.keys as AtomicMarkableReference<KeysMap>
            if (breaker.isMarked) {
                // The keys are copied and the mark cleared in the same synchronized block, so a
                // change made later sets the mark again for the next flush.
                breaker.reference.getKeys().also {
                    breaker.set(breaker.reference, false)
                }
            } else null
        }

        if (keyData != null) {
            val metadata = target.metadata as UserMetadata
            (metadata.metaDataStore as MetaDataStore).writeKeyData(metadata.sessionId as String, keyData, target.isInternal)
        }
    }
}

/**
 * The second step of a secondary process's SDK start, after SdkInitializer has made its Firebase app:
 * Crashlytics for this process.
 */
private fun initCrashlytics() {
    // getInstance needs the default Firebase app to exist, so this must run after
    // SdkInitializer.initialize.
    FirebaseCrashlytics.getInstance()
}
