package app.markers;

/**
 * Type-only marker; its implementations carry no members.
 */
public interface Marker {
}
