/*
 * Getter callable invoked with no arguments, as returned by ValuePropertyDescriptor.
 */
package app.reflect2;

public interface PropertyGetterDescriptor extends CallableDescriptor, kotlin.jvm.functions.Function0 {
}
