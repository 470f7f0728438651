/*
 * release does nothing here, so a subclass that doesn't override it releases nothing.
 */
package app.component;

/**
 * A part with a lifetime: release() lets go of what it holds.
 */
public abstract class ComponentBase {
    public void release() {
    }
}
