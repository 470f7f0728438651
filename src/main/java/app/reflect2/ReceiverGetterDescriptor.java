/*
 * Getter callable invoked with one argument, as returned by ReceiverPropertyDescriptor.
 */
package app.reflect2;

public interface ReceiverGetterDescriptor extends CallableDescriptor, kotlin.jvm.functions.Function1 {
}
