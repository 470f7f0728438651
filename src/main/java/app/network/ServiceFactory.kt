package app.network

/** The application's service creator, under the name the app-list screens use. */
typealias ServiceFactory = app.net.ServiceBinding
