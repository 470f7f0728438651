package app.client

/** Channel 2003's store handler: no store app, so the app's page is opened in a browser. */
class ProtocolImpl(val kind: Int)
