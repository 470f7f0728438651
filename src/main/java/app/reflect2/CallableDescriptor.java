/*
 * Adds no members; it is the common type that the getter interfaces extend.
 */
package app.reflect2;

public interface CallableDescriptor extends FunctionDescriptor {
}
