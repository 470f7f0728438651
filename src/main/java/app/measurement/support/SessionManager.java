/*
 * obtain wraps a new Session for the service on each call and does not register it. Only register
 * adds to the shared list, under the class lock, and it keeps duplicates.
 */
package app.measurement.support;

import android.app.Service;

import java.util.ArrayList;
import java.util.List;

/**
 * Opens sessions for services and keeps the registered ones.
 */
public final class SessionManager {
    public static final List<Session> registered = new ArrayList<>();

    public final Session session;

    private SessionManager(Session session) {
        this.session = session;
    }

    public static SessionManager obtain(Service service, Object token, Object extras) {
        return new SessionManager(new Session(service));
    }

    public static synchronized void register(Session session) {
        registered.add(session);
    }
}
