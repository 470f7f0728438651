/*
 * Wraps an AndroidX accessibility action so it can be passed to NodeInfoWrapper.addAction;
 * CLICK_ACTION is one shared instance for the standard click.
 */
package app.accessibility;

import androidx.core.view.accessibility.AccessibilityNodeInfoCompat.AccessibilityActionCompat;

/** An action an accessibility node offers. */
public final class NodeAction {
    public static final NodeAction CLICK_ACTION = new NodeAction(AccessibilityActionCompat.ACTION_CLICK);

    public final AccessibilityActionCompat action;

    public NodeAction(AccessibilityActionCompat action) {
        this.action = action;
    }
}
