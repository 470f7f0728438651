/*
 * Getter callable invoked as a two-argument function, matching ParameterPropertyDescriptor.
 */
package app.reflect2;

public interface ParameterGetterDescriptor extends CallableDescriptor, kotlin.jvm.functions.Function2 {
}
