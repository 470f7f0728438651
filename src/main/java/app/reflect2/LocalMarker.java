package app.reflect2;

/**
 * Marker with no members; it only adds the kotlin.reflect.KClassifier supertype.
 */
public interface LocalMarker extends kotlin.reflect.KClassifier {
}
