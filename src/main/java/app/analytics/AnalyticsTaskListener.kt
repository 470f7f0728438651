/*
 * Handles completion of Firebase tasks for AnalyticsReporter according to a kind code. For the
 * first app instance id lookup, it stores the id or starts one retry chain guarded by
 * retryScheduled, then calls saveInstallId. For retried lookups, it stores and saves the id on
 * success and otherwise schedules the next retry with a longer delay. Other kinds only log.
 */
package app.analytics

import app.logging.AppLogger
import app.report.EventReporter
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task

// kind 0: first app instance id lookup, 1: retried lookup, anything else only logs completion
class AnalyticsTaskListener<T>(private val kind: Int) : OnCompleteListener<T> {

    override fun onComplete(task: Task<T>) {
        when (kind) {
            0 -> {
                val logger = AnalyticsReporter.logger
                if (task.isSuccessful) {
                    if (task.result != null) {
                        // The cast assumes the task yields a String; any other result type would
                        // throw here.
                        AnalyticsReporter.firebaseInstallId = task.result as String
                        logger.warn("initFirebaseAnalytics result success")
                        logger.warn("initFirebaseAnalytics:appInstanceId=${task.result}")
                    } else {
                        logger.warn("initFirebaseAnalytics:appInstanceId = null")
                        val reporter = AnalyticsReporter
                        // The retryScheduled flag keeps repeated first-lookup callbacks from
                        // starting more than one retry chain.
                        if (!reporter.retryScheduled) {
                            reporter.retryScheduled = true
                            AnalyticsReporter.scheduleInstanceIdRetry()
                        }
                    }
                } else {
                    var errorMsg = "initFirebaseAnalytics:appInstanceId:error="
                    // A failed task has no result to read; without an exception, the reported
                    // message is just the bare prefix.
                    if (task.exception != null) {
                        errorMsg = "${errorMsg}:exception${task.exception}"
                        logger.warn(errorMsg)
                    }
                    // Failures are reported as an event even when no exception is attached.
                    EventReporter.report("fb_appInstanceId_error", errorMsg)
                    val reporter = AnalyticsReporter
                    if (!reporter.retryScheduled) {
                        reporter.retryScheduled = true
                        AnalyticsReporter.scheduleInstanceIdRetry()
                    }
                }
                // Runs after success, null result and failure alike, and saves whatever
                // firebaseInstallId holds at that point.
                AnalyticsReporter.saveInstallId()
            }
            1 -> {
                val logger = AnalyticsReporter.logger
                if (task.isSuccessful) {
                    if (task.result != null) {
                        logger.warn("retryInstanceId result success")
                        // Clearing the flag lets a later first-lookup failure start a new retry
                        // chain.
                        AnalyticsReporter.retryScheduled = false
                        AnalyticsReporter.firebaseInstallId = task.result as String
                        AnalyticsReporter.saveInstallId()
                        logger.warn("retryInstanceId:appInstanceId=${task.result}")
                    } else {
                        logger.warn("retryInstanceId:appInstanceId = null")
                        // Each further retry waits twice as long, because scheduleInstanceIdRetry
                        // increments retryCount on every call.
                        AnalyticsReporter.scheduleInstanceIdRetry()
                    }
                } else {
                    // Retry failures are only logged, not reported as events.
                    logger.warn(
                        if (task.exception != null)
                            "retryInstanceId:appInstanceId:error=:exception${task.exception}"
                        else
                            "retryInstanceId:appInstanceId:error="
                    )
                    AnalyticsReporter.scheduleInstanceIdRetry()
                }
            }
            else -> {
                // Unknown kinds ignore the task outcome.
                AppLogger.logger.warn("addOnCompleteListener", *emptyArray<Any>())
            }
        }
    }
}
