/*
 * Contract for session files, readiness, session presence and dropped-event counts.
 */
package app.crashlytics;

import model.SessionData;

public interface SessionStore {

	SessionFiles getSessionFiles(String sessionId);

	boolean isReady();

	void persistEvent(String logSource, long droppedCount, SessionData reason);

	boolean hasSession(String sessionId);
}
