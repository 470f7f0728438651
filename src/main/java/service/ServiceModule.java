/*
 * Service modules share the presenter lifecycle; onLowMemory has an empty default, so only modules
 * that react to low memory override it.
 */
package service;

import app.mvp.PresenterLifecycle;

/** A service module: its lifecycle calls, and low memory, which most modules ignore. */
public interface ServiceModule extends PresenterLifecycle {
    default void onLowMemory() {
    }
}
