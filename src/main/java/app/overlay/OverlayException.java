/*
 * A checked exception that carries only a message and no cause.
 */
package app.overlay;

/** Thrown when an ad web view cannot be detached for an overlay. */
public final class OverlayException extends Exception {
    public OverlayException(String message) {
        super(message);
    }
}
