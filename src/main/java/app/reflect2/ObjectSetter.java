package app.reflect2;

/**
 * Must stay an kotlin.reflect.KMutableProperty.Setter subtype for MutablePropertyDescriptor's narrowed getSetter.
 */
public interface ObjectSetter extends kotlin.reflect.KMutableProperty.Setter, kotlin.jvm.functions.Function1 {
}
