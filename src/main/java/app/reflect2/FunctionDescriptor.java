/*
 * Kotlin callable that is also a Function and reports its declaration modifiers as boolean flags.
 */
package app.reflect2;

public interface FunctionDescriptor extends kotlin.reflect.KCallable, kotlin.Function {
    boolean isExternal();

    boolean isInfix();

    boolean isInline();

    boolean isOperator();

    @Override
    boolean isSuspend();
}
