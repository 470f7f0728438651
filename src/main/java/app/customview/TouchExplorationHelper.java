/*
 * Adapts ExploreByTouchHelper for subclasses. They report visible ids through an untyped list and
 * fill each node through a NodeInfoWrapper instead of the compat node, while the hit test and
 * action handling stay fixed here.
 */
package app.customview;

import android.os.Bundle;
import android.view.View;

import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;
import androidx.customview.widget.ExploreByTouchHelper;

import app.accessibility.NodeInfoWrapper;

import java.util.ArrayList;
import java.util.List;

/**
 * Touch exploration for a view with virtual children: subclasses list the visible ids and fill each
 * one's node. Touches go to the host, and virtual children take no actions of their own.
 */
public abstract class TouchExplorationHelper extends ExploreByTouchHelper {
    public TouchExplorationHelper(View host) {
        super(host);
    }

    public abstract void getVisibleVirtualViewIds(ArrayList outIds);

    public abstract void onPopulateNodeForVirtualView(int virtualViewId, NodeInfoWrapper node);

    @Override
    protected int getVirtualViewAt(float x, float y) {
        // Every point maps to HOST_ID, so no coordinates ever resolve to a virtual child.
        return HOST_ID;
    }

    @Override
    protected void getVisibleVirtualViews(List<Integer> virtualViewIds) {
        // The ids are first gathered in a fresh list and then appended, so the subclass never sees
        // or changes what the framework's list already holds.
        ArrayList ids = new ArrayList();
        getVisibleVirtualViewIds(ids);
        virtualViewIds.addAll(ids);
    }

    @Override
    protected void onPopulateNodeForVirtualView(int virtualViewId, AccessibilityNodeInfoCompat node) {
        // Each framework request is passed to the subclass's abstract overload, with the compat
        // node wrapped in a new NodeInfoWrapper.
        onPopulateNodeForVirtualView(virtualViewId, new NodeInfoWrapper(node));
    }

    @Override
    protected boolean onPerformActionForVirtualView(int virtualViewId, int action, Bundle arguments) {
        // Returning false reports the action as not handled, for every virtual id and every
        // action.
        return false;
    }
}
