package app.db.callback;

/** Database lifecycle callback of a configuration. */
public abstract class Callback {
}
