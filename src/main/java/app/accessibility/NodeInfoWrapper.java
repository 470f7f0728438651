/*
 * Pairs an AndroidX node with the platform node behind it, both fixed at construction; addAction
 * passes a NodeAction's action on to the compat node.
 */
package app.accessibility;

import android.view.accessibility.AccessibilityNodeInfo;

import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

/** An accessibility node: the platform info and the actions added to it. */
public final class NodeInfoWrapper {
    public final AccessibilityNodeInfo info;
    public final AccessibilityNodeInfoCompat compat;

    public NodeInfoWrapper(AccessibilityNodeInfoCompat compat) {
        this.compat = compat;
        // unwrap gives the platform node behind the compat wrapper, so both fields point at the
        // same node.
        this.info = compat.unwrap();
    }

    public void addAction(NodeAction action) {
        compat.addAction(action.action);
    }
}
