/*
 * One interface through which code reaches the context, data store, scheduler, lifecycle and event
 * handler.
 */
package app.measurement.support;

import android.content.Context;

import scheduling.Scheduler;
import storage.DataStore;

public interface AppServices {
    Context getContext();
    DataStore getDataStore();
    Scheduler getScheduler();
    Lifecycle getLifecycle();
    EventHandler getEventHandler();
}
