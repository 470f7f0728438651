package app.reflect2;

/**
 * Marker with no members; it only adds the e7.e_2 supertype.
 */
public interface LocalMarker extends e7.e_2 {
}
