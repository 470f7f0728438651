package app.measurement.support;

/**
 * One ad load: the manager that asked for it and when it started, so the result can be timed.
 */
public class AdLoadRequest {
    public final Object manager;
    public final long startTime;

    public AdLoadRequest(Object manager, long startTime) {
        this.manager = manager;
        this.startTime = startTime;
    }
}
