package app.reflect2;

/**
 * Marker with no members; it only adds the e7.b_2 supertype.
 */
public interface ValueParameterMarker extends e7.b_2 {
}
