/*
 * Mutable property read with one receiver, whose setter narrows to a two-argument function.
 */
package app.reflect2;

public interface MutableValueProperty extends ReceiverPropertyDescriptor, PropertyDescriptor {
    ReceiverSetter getSetter();
}
