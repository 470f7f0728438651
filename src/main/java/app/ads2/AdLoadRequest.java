/*
 * An immutable pair of the manager that asked for the load and the load's start time, both fixed
 * at construction.
 */
package app.ads2;

/** One full-screen ad load: the manager that asked and when it started. */
public class AdLoadRequest {
    public final Object manager;
    public final long startTime;

    public AdLoadRequest(Object manager, long startTime) {
        this.manager = manager;
        this.startTime = startTime;
    }
}
