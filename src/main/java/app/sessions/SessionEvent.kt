package app.sessions

/** An event of an app session, as sent to the sessions backend. */
class SessionEvent(
    @JvmField val eventType: String,
    @JvmField val sessionId: String,
    @JvmField val firstSessionId: String,
    @JvmField val sessionIndex: Int,
    @JvmField val timestampUs: Long,
)
