/*
 * Two setup calls on a session record, neither of which returns a value.
 */
package app.measurement.support;

/**
 * A session record being built; G0 and K0 set its start defaults.
 */
public interface SessionBuilder {
    void G0();

    void K0();
}
