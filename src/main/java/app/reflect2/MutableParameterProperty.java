/*
 * Mutable property read with two arguments, whose setter narrows to a three-argument function.
 */
package app.reflect2;

public interface MutableParameterProperty extends ParameterPropertyDescriptor, PropertyDescriptor {
    ParameterSetter getSetter();
}
