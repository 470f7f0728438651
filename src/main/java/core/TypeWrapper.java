/*
 * Keeps the object it was built with in a final field for subclasses to read. The constructor does
 * no null check.
 */
package core;

/** Base of a part that works on the host it was built with. */
public abstract class TypeWrapper {
    public final Object wrapped;

    public TypeWrapper(Object wrapped) {
        this.wrapped = wrapped;
    }
}
