/*
 * Property read from one argument; the delegate lookup takes that same argument.
 */
package app.reflect2;

public interface ReceiverPropertyDescriptor extends PropertyBase, kotlin.jvm.functions.Function1 {
    Object getDelegate(Object obj);

    ReceiverGetterDescriptor getGetter();
}
