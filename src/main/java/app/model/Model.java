package app.model;

/**
 * Base type of the app's model items; it declares no members of its own.
 */
public abstract class Model {
}
