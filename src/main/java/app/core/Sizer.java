/*
 * Computes the size of an object, for code that tracks cache sizes.
 */
package app.core;

public interface Sizer {
    int sizeOf(Object object);
}
