package app.measurement.support;

/** Handles measurement events (members as its users need them). */
public interface EventHandler {
}
