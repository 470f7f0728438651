/*
 * A TypeWrapper around a ComponentHost; pendingAction is public, null until it is set, and set
 * from outside.
 */
package app.measurement.support;

import core.TypeWrapper;

/** Records activity on its host through a pending DeferredAction (kind 1). */
public class ScheduledUpdater extends TypeWrapper {
    public DeferredAction pendingAction;

    public ScheduledUpdater(ComponentHost host) {
        super(host);
    }
}
