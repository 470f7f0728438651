/*
 * Holds only the Service it was created for, fixed at construction.
 */
package app.measurement.support;

import android.app.Service;

/**
 * A session bound to the service that opened it.
 */
public final class Session {
    public final Service service;

    public Session(Service service) {
        this.service = service;
    }
}
