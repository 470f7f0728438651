package app.reflect2;

/**
 * Return type of ReceiverPropertyDescriptor.getGetter; must stay a CallableDescriptor subtype.
 */
public interface ReceiverGetterDescriptor extends CallableDescriptor, Z6.l_2 {
}
