package app.reflect2;

/**
 * Must stay an e7.h_2 subtype for MutablePropertyDescriptor's narrowed getSetter.
 */
public interface ObjectSetter extends e7.h_2, Z6.l_2 {
}
