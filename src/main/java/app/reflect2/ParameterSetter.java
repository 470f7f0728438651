package app.reflect2;

/**
 * Must stay an e7.h_2 subtype so MutableParameterProperty.getSetter can narrow it.
 */
public interface ParameterSetter extends e7.h_2, Z6.q_2 {
}
