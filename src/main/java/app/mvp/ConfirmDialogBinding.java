/*
 * One lookup, getService, that takes a raw Class key and returns Object.
 */
package app.mvp;

/** The service registry: the module registered for a service key. */
public interface ConfirmDialogBinding {
    Object getService(Class key);
}
