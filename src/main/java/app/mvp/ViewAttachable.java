/*
 * One method, attachView, that takes the ConfirmDialogBinding registry to use.
 */
package app.mvp;

/** Something that takes the service registry it looks services up in. */
public interface ViewAttachable {
    void attachView(ConfirmDialogBinding view);
}
