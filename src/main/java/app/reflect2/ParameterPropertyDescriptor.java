/*
 * Property read with two arguments; the delegate lookup and the getter take the same pair.
 */
package app.reflect2;

public interface ParameterPropertyDescriptor extends PropertyBase, kotlin.jvm.functions.Function2 {
    Object getDelegate(Object obj, Object obj2);

    ParameterGetterDescriptor getGetter();
}
