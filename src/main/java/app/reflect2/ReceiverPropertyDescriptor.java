package app.reflect2;

/**
 * getDelegate takes one argument; getGetter narrows to ReceiverGetterDescriptor.
 */
public interface ReceiverPropertyDescriptor extends PropertyBase, Z6.l_2 {
    Object getDelegate(Object obj);

    ReceiverGetterDescriptor getGetter();
}
