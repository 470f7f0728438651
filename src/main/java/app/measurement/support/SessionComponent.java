/*
 * One factory method, m, that returns a SessionBuilder.
 */
package app.measurement.support;

/**
 * Hands out a new session record builder.
 */
public interface SessionComponent {
    SessionBuilder m();
}
