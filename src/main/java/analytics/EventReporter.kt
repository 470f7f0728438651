package analytics

/** The app's event sink, under the name the VIP login uses. */
typealias EventReporter = app.report.EventReporter
