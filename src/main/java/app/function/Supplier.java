package app.function;

/**
 * A no-argument function: invoke() gives a value. It is Kotlin's () -> Any?, so lazy holders take it.
 */
public interface Supplier extends kotlin.jvm.functions.Function0<Object> {
}
