package app.reflect2;

/**
 * Must stay an e7.h_2 subtype so MutableValueProperty.getSetter can narrow it.
 */
public interface ReceiverSetter extends e7.h_2, Z6.p_2 {
}
