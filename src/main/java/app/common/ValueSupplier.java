package app.common;

/**
 * Fresco's supplier under this package's name: get() gives the current value.
 */
public interface ValueSupplier extends com.facebook.common.internal.Supplier<Object> {
}
