package app.measurement.support;

/** The measurement lifecycle (members as its users need them). */
public interface Lifecycle {
}
