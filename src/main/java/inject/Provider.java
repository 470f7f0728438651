/*
 * Declares a single get() that returns an untyped value.
 */
package inject;

/** Supplies a value on demand. */
public interface Provider {
    Object get();
}
