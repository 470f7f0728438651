package app.callback;

/**
 * What a callback is handed along with its context; it declares no members of its own.
 */
public interface CallbackData {
}
