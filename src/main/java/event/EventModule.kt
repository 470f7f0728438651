/*
 * Declares the service-module key for events and an implementation whose lifecycle callbacks all
 * do nothing.
 */
package event

import android.content.Context
import service.ServiceModule

/** The key the event module is registered under. */
interface EventModule : ServiceModule

/** The event module; events themselves go through app.report.EventReporter. */
class EventReporterModule : EventModule {
    override fun onResume() {}

    override fun onPause() {}

    override fun onAttach(context: Context?) {}

    override fun onDestroy() {}
}
