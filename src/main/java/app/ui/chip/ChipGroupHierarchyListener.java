/*
 * Watches children being added to and removed from a ChipGroup. A Chip added directly to the group
 * gets an id if it has none. If it is already checked, it becomes the group's checked chip, and it
 * is wired to the group's checkedStateTracker. Removing a Chip clears that listener. Every event
 * is then passed to the optional delegate, whether or not the child is a Chip.
 */
package app.ui.chip;

import android.view.View;
import android.view.ViewGroup;


import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;

import java.util.WeakHashMap;

public final class ChipGroupHierarchyListener implements ViewGroup.OnHierarchyChangeListener {
    /**
     * Parameter types used to call setOnCheckedChangeListenerInternal by name.
     */
    private static final Class<?>[] LISTENER = {android.widget.CompoundButton.OnCheckedChangeListener.class};

    public final ChipGroup chipGroup;
    /**
     * Outer listener that still receives every hierarchy event. Null means none.
     */
    public ViewGroup.OnHierarchyChangeListener delegate;

    public ChipGroupHierarchyListener(ChipGroup chipGroup) {
        this.chipGroup = chipGroup;
    }

    @Override
    public void onChildViewAdded(View parent, View child) {
        ChipGroup group = this.chipGroup;

        if (parent == group && (child instanceof Chip)) {

            Chip chip = (Chip) child;

            // -1 is View.NO_ID. A generated id is needed because the group checks chips by their
            // id.
            if (chip.getId() == -1) {
                chip.setId(View.generateViewId());
            }

            // A chip that arrives already checked is passed to check(), so the group's record
            // matches the chip.
            if (chip.isChecked()) {
                ChipGroup p = (ChipGroup) parent;
                p.check(chip.getId());
            }

            MaterialAccess.call(chip, Chip.class, "setOnCheckedChangeListenerInternal", LISTENER, MaterialAccess.get(group, ChipGroup.class, "checkedStateTracker"));
        }

        if (this.delegate != null) {
            this.delegate.onChildViewAdded(parent, child);
        }
    }

    @Override
    public void onChildViewRemoved(View parent, View child) {
        if (parent == this.chipGroup && (child instanceof Chip)) {
            Chip chip = (Chip) child;
            MaterialAccess.call(chip, Chip.class, "setOnCheckedChangeListenerInternal", LISTENER, (Object) null);
        }

        if (this.delegate != null) {
            this.delegate.onChildViewRemoved(parent, child);
        }
    }
}
