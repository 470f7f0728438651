package app.reflect2;

/**
 * Must stay an kotlin.reflect.KMutableProperty.Setter subtype so MutableParameterProperty.getSetter can narrow it.
 */
public interface ParameterSetter extends kotlin.reflect.KMutableProperty.Setter, kotlin.jvm.functions.Function3 {
}
