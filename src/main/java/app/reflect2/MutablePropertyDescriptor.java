/*
 * Mutable property read with no receiver, whose setter narrows to a one-argument function.
 */
package app.reflect2;

public interface MutablePropertyDescriptor extends ValuePropertyDescriptor, PropertyDescriptor {
    ObjectSetter getSetter();
}
