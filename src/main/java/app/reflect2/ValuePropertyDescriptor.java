/*
 * Property read with no arguments; neither its delegate nor its getter needs a receiver.
 */
package app.reflect2;

public interface ValuePropertyDescriptor extends PropertyBase, kotlin.jvm.functions.Function0 {
    Object getDelegate();

    PropertyGetterDescriptor getGetter();
}
