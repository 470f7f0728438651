/*
 * One method, supply, that returns the setting's current value as Object.
 */
package app.measurement.support;

/**
 * Supplies the current value of one setting.
 */
public interface FlagSupplier {
    Object supply();
}
