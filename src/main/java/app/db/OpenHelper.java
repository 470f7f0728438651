package app.db;

/** An opened database helper. */
public interface OpenHelper {
}
