// Stand-in for the Google transport Uploader's parts that the next-call-time step reads: its clock and its event store.
package scheduling;

import com.google.android.datatransport.runtime.time.Clock;

public final class WorkScheduler {
    public final Clock clock;
    public final Object eventStore;

    public WorkScheduler(Clock clock, Object eventStore) {
        this.clock = clock;
        this.eventStore = eventStore;
    }
}
