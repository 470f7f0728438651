package app.measurement.support;

/**
 * The load request an ad manager hands to its loader; the loader reports back to the manager.
 */
public final class AdLoadCallback extends AdLoadRequest {
    public AdLoadCallback(Object manager, long startTime) {
        super(manager, startTime);
    }
}
