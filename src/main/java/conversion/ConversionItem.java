package conversion;

/** One item of an event batch. */
public interface ConversionItem {
}
