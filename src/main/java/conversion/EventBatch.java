/*
 * Wraps an iterable of batch items. The reference is kept as given, so later changes to that
 * collection show through.
 */
package conversion;

public final class EventBatch {
    public final Iterable<ConversionItem> events;

    public EventBatch(Iterable<ConversionItem> events) {
        this.events = events;
    }
}
