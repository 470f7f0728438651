package app.reflect2;

/**
 * Marker with no members; it only adds the kotlin.reflect.KAnnotatedElement supertype.
 */
public interface ReceiverSetterMarker extends kotlin.reflect.KAnnotatedElement {
}
