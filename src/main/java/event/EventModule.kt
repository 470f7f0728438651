package event

import service.ServiceModule

/** The key the event module is registered under. */
interface EventModule : ServiceModule

/** The event module; events themselves go through app.report.EventReporter. */
class EventReporterModule : EventModule {
    override fun onDestroy() {}
}
