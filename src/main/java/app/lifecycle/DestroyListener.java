/*
 * Declares a single callback, notifyDestroy, for objects that take destroy notifications.
 */
package app.lifecycle;

public interface DestroyListener {
    void notifyDestroy();
}
