// Stand-in for the Google transport store step that records when a context may next call its backend.
package store;

import transport.TransportContext;

public final class TimestampUpdate implements StoreOperation {
    public final long time;
    public final TransportContext context;

    public TimestampUpdate(long time, TransportContext context) {
        this.time = time;
        this.context = context;
    }

    @Override
    public Object perform() {
        synchronized (EventStore.nextCallTimes) {
            EventStore.nextCallTimes.put(context, time);
        }
        return null;
    }
}
