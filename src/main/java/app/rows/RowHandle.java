package app.rows;

/**
 * Type a TableRenderer works with; it declares no members of its own.
 */
public interface RowHandle {
}
