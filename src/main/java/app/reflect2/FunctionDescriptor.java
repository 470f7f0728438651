package app.reflect2;

/**
 * Modifier flags for a function; isSuspend overrides a declaration from a supertype.
 */
public interface FunctionDescriptor extends e7.c_2, O6.a_2 {
    boolean isExternal();

    boolean isInfix();

    boolean isInline();

    boolean isOperator();

    @Override
    boolean isSuspend();
}
