package app.media

/** The token of a session, handed out by a provider. */
class SessionToken
