package app.callback;

/**
 * Type a KeyedValue's callback slot holds; it declares no members of its own.
 */
public interface Callback {
}
