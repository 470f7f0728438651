package notification

/** The messages to the VPN service, under the name the log upload uses. */
typealias NotificationHelper = app.notify.NotificationHelper
