/*
 * Adds a Kotlin setter to PropertyBase; the mutable subtypes narrow its return type.
 */
package app.reflect2;

public interface PropertyDescriptor extends PropertyBase {
    kotlin.reflect.KMutableProperty.Setter getSetter();
}
