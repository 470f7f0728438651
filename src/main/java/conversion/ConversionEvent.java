/*
 * Holds one conversion event as final fields, each set once by the constructor. The delay is a
 * long count of hours, and the other four values are strings.
 */
package conversion;

/** One event of a batch: when, from which network, its value, group and delay. */
public final class ConversionEvent implements ConversionItem {
    public final String timestamp;
    public final String adNetwork;
    public final String conversion;
    public final String adGroup;
    public final long delayHours;

    public ConversionEvent(String timestamp, String adNetwork, String conversion, String adGroup, long delayHours) {
        this.timestamp = timestamp;
        this.adNetwork = adNetwork;
        this.conversion = conversion;
        this.adGroup = adGroup;
        this.delayHours = delayHours;
    }
}
