/*
 * A single callback, with no arguments, for a timeout that has run out.
 */
package app.sniff;

/** Told when a TimeoutWatchdog's time ran out before it was released. */
public interface TimeoutListener {
    void onTimeout();
}
