package app.render;

/**
 * Type a TableRenderer works with; it declares no members of its own.
 */
public interface RenderTarget {
}
