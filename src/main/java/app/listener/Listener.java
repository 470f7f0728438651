package app.listener;

/** Listener held by NetStateMonitor for network state changes. */
public interface Listener {
}
