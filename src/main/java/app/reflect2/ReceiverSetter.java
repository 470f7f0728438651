package app.reflect2;

/**
 * Must stay an kotlin.reflect.KMutableProperty.Setter subtype so MutableValueProperty.getSetter can narrow it.
 */
public interface ReceiverSetter extends kotlin.reflect.KMutableProperty.Setter, kotlin.jvm.functions.Function2 {
}
