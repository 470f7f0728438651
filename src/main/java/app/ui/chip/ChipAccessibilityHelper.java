/*
 * Exposes a Chip to accessibility services as up to two virtual views: id 0 for the chip body and
 * id 1 for its close icon. getVisibleVirtualViewIds decides which ids exist.
 * onPopulateNodeForVirtualView fills each id's node, giving the close icon a description, touch
 * bounds, a click action and the chip's enabled state. Private Chip members are read by name
 * through MaterialAccess.
 */
package app.ui.chip;

import android.graphics.Rect;
import android.text.TextUtils;
import android.view.accessibility.AccessibilityNodeInfo;

import app.accessibility.NodeAction;
import app.accessibility.NodeInfoWrapper;
import app.customview.TouchExplorationHelper;

import com.google.android.material.R;
import com.google.android.material.chip.Chip;

import java.util.ArrayList;

public final class ChipAccessibilityHelper extends TouchExplorationHelper {

    /**
     * The chip whose close icon is described. The host passed to the superclass is a separate
     * argument and may be a different Chip.
     */
    public final Chip chip;

    public ChipAccessibilityHelper(Chip chip, Chip host) {
        super(host);
        this.chip = chip;
    }

    @Override
    public void getVisibleVirtualViewIds(ArrayList outIds) {
        // Id 0 (the chip) is always reported. Id 1 (the close icon) is added only when the chip
        // has a visible close icon and a close icon click listener.
        outIds.add(0);

        Chip c = this.chip;

        if (c.getCloseIcon() != null && c.isCloseIconVisible()) {
            if (MaterialAccess.get(c, Chip.class, "onCloseIconClickListener") != null) {
                outIds.add(1);
            }
        }
    }

    @Override
    public void onPopulateNodeForVirtualView(int virtualViewId, NodeInfoWrapper node) {
        AccessibilityNodeInfo info = node.info;
        if (virtualViewId == 1) {
            Chip c = this.chip;

            CharSequence customCloseDesc = c.getCloseIconContentDescription();
            if (customCloseDesc != null) {
                info.setContentDescription(customCloseDesc);
            } else {
                CharSequence chipText = c.getText();

                // A null or empty chip text becomes "" before formatting. trim() then removes
                // whitespace left around the placeholder, so a chip without text still gets a tidy
                // description.
                CharSequence textOrEmpty = TextUtils.isEmpty(chipText) ? "" : chipText;
                String generatedDesc = c.getContext().getString(R.string.chip_close_icon_description, textOrEmpty).trim();
                info.setContentDescription(generatedDesc);
            }

            // The bounds come from Chip's getCloseIconTouchBoundsInt, called by name with no
            // arguments, so the node covers the area where a tap reaches the close icon.
            Rect bounds = (Rect) MaterialAccess.call(c, Chip.class, "getCloseIconTouchBoundsInt", new Class[0]);

            info.setBoundsInParent(bounds);
            node.addAction(NodeAction.CLICK_ACTION);

            // A disabled chip reports a disabled close icon node.
            info.setEnabled(c.isEnabled());
        } else {
            // Any id other than 1 gets an empty description and empty bounds.
            info.setContentDescription("");
            info.setBoundsInParent(new Rect());
        }
    }
}
