/*
 * Builds Material chips and drives the app's listeners and accessibility helper by calling them
 * directly rather than through touch. The close-icon test checks that the icon becomes an extra
 * virtual view only once a close listener is set. It also checks that the icon's description names
 * the chip's text.
 */
package app.ui.chip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;

import androidx.appcompat.view.ContextThemeWrapper;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;
import org.robolectric.RuntimeEnvironment;

import app.accessibility.NodeInfoWrapper;

import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

// A chip group with single selection: the tracker unchecks the old chip and records the new one;
// the hierarchy listener gives id-less chips an id and reports an already checked chip.
@RunWith(RobolectricTestRunner.class)
public class ChipGroupTrackingTest {
    /**
     * Chip reads Material attributes from its theme and fails under a plain application context,
     * hence the MaterialComponents wrapper.
     */
    private final Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(),
            com.google.android.material.R.style.Theme_MaterialComponents_Light);

    private Chip chip(int id) {
        Chip chip = new Chip(context);
        chip.setId(id);
        chip.setCheckable(true);
        return chip;
    }

    @Test
    public void singleSelectionMovesTheCheck() {
        ChipGroup group = new ChipGroup(context);
        group.setSingleSelection(true);
        Chip first = chip(11);
        Chip second = chip(12);
        group.addView(first);
        group.addView(second);
        first.setChecked(true);

        // Called by hand, as the group would call it once second is checked. It must uncheck first
        // and record 12 as the group's checked id.
        new SelectionChangeListener(group, 0).onCheckedChanged(second, true);

        assertFalse(first.isChecked());
        assertEquals(12, group.getCheckedChipId());
    }

    @Test
    public void hierarchyListenerNamesAndReportsAddedChips() {
        ChipGroup group = new ChipGroup(context);
        group.setSingleSelection(true);
        // With View.NO_ID the hierarchy listener must assign an id before it can report the chip
        // as checked.
        Chip chip = chip(View.NO_ID);
        chip.setChecked(true);

        new ChipGroupHierarchyListener(group).onChildViewAdded(group, chip);

        assertTrue(chip.getId() != View.NO_ID);
        assertEquals(chip.getId(), group.getCheckedChipId());
    }

    @Test
    public void closeIconIsAVirtualViewOnlyWithAListener() {
        Chip chip = chip(13);
        chip.setText("News");
        chip.setCloseIconVisible(true);
        ChipAccessibilityHelper helper = new ChipAccessibilityHelper(chip, chip);
        // With a visible close icon but no click listener, only one id is listed.
        ArrayList ids = new ArrayList();
        helper.getVisibleVirtualViewIds(ids);
        assertEquals(1, ids.size());

        chip.setOnCloseIconClickListener(v -> { });
        ids.clear();
        helper.getVisibleVirtualViewIds(ids);
        assertEquals(2, ids.size());

        NodeInfoWrapper node = new NodeInfoWrapper(AccessibilityNodeInfoCompat.obtain());
        // Virtual view 1 is the close icon; its description is built from the chip's text News.
        helper.onPopulateNodeForVirtualView(1, node);
        assertEquals("Remove News", node.info.getContentDescription().toString());
    }
}
