/*
 * Contract for logging a named event, with optional Bundle parameters, under an origin.
 */
package app.eventlog

import android.os.Bundle

/** Logs an analytics event under an origin. */
interface AnalyticsLoggerImpl {
    fun logEvent(origin: String, name: String, params: Bundle?)
}
