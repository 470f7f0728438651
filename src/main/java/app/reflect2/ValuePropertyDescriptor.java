package app.reflect2;

/**
 * getDelegate takes no arguments, unlike the receiver and parameter variants.
 */
public interface ValuePropertyDescriptor extends PropertyBase, Z6.a_2 {
    Object getDelegate();

    PropertyGetterDescriptor getGetter();
}
