/*
 * Routes a CompoundButton's check changes to one of four targets, chosen by kind: 0 a ChipGroup, 1
 * a CheckBoxPreference, 2 a SwitchPreference, and any other value a SwitchPreferenceCompat. For a
 * ChipGroup, the group's checkedId and its chips' checked states are kept in line with the change,
 * under the group's selection-required and single-selection settings, using members called by
 * name. For the three preference kinds, the new value is offered to the preference's change
 * listener and is either stored or undone on the button.
 */
package app.ui.chip;

import android.widget.CompoundButton;

import androidx.preference.CheckBoxPreference;
import androidx.preference.SwitchPreference;
import androidx.preference.SwitchPreferenceCompat;
import androidx.preference.TwoStatePreference;

import com.google.android.material.chip.ChipGroup;

import java.util.List;

public final class SelectionChangeListener implements CompoundButton.OnCheckedChangeListener {
    /**
     * ID and ID_CHECKED are the parameter type lists for calling setCheckedId and
     * setCheckedStateForView by name.
     */
    private static final Class<?>[] ID = {int.class};
    private static final Class<?>[] ID_CHECKED = {int.class, boolean.class};
    public final int kind;
    public final Object target;

    public SelectionChangeListener(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (kind) {
            case 0:
                ChipGroup chipGroup = (ChipGroup) this.target;

                // While protectFromCheckedChange is set, check changes are ignored.
                if ((Boolean) MaterialAccess.get(chipGroup, ChipGroup.class, "protectFromCheckedChange")) {
                    return;
                }

                // The listener runs after the button's state has changed, so a count of 0 means
                // this change has just unchecked the last checked chip.
                List<Integer> checkedIds = chipGroup.getCheckedChipIds();
                int checkedCount = checkedIds.size();

                // If nothing is left checked and a selection is required, the button is checked
                // again and recorded as checkedId, so the group never ends up empty.
                if (checkedCount == 0 && chipGroup.isSelectionRequired()) {
                    // Force selection of current button
                    MaterialAccess.call(chipGroup, ChipGroup.class, "setCheckedStateForView", ID_CHECKED, buttonView.getId(), true);
                    MaterialAccess.set(chipGroup, ChipGroup.class, "checkedId", buttonView.getId());
                    return;
                }

                int targetId = buttonView.getId();

                // Example: in single selection, with chip 7 checked, checking chip 9 unchecks chip
                // 7 and then sets checkedId to 9. In multi selection, chip 7 stays checked and
                // checkedId still becomes 9.
                if (isChecked) {
                    int prevCheckedId = chipGroup.getCheckedChipId();

                    // In single selection, a different previously checked chip is unchecked first.
                    // Only one checked id is then kept in checkedId.
                    if (prevCheckedId != -1 &&
                            prevCheckedId != targetId &&
                            chipGroup.isSingleSelection()) {
                        MaterialAccess.call(chipGroup, ChipGroup.class, "setCheckedStateForView", ID_CHECKED, prevCheckedId, false);
                    }

                    MaterialAccess.call(chipGroup, ChipGroup.class, "setCheckedId", ID, targetId);

                } else if (chipGroup.getCheckedChipId() == targetId) {

                    MaterialAccess.call(chipGroup, ChipGroup.class, "setCheckedId", ID, -1);
                }
                break;

            case 1:
                CheckBoxPreference checkBox = (CheckBoxPreference) this.target;
                TwoStatePreference twoStateCheck = checkBox;

                // getClass() acts as a null check, so a null target fails here before callChangeListener.
                twoStateCheck.getClass();
                // If the change listener rejects the new value, the button is set back to its
                // previous state so it matches the preference. Otherwise the preference stores the
                // value.
                if (twoStateCheck.callChangeListener(isChecked)) twoStateCheck.setChecked(isChecked); else buttonView.setChecked(!isChecked);
                break;

            case 2:
                SwitchPreference switchPref = (SwitchPreference) this.target;
                TwoStatePreference twoStateSwitch = switchPref;

                // Same flow as kind 1, for a SwitchPreference.
                twoStateSwitch.getClass();
                if (twoStateSwitch.callChangeListener(isChecked)) twoStateSwitch.setChecked(isChecked); else buttonView.setChecked(!isChecked);
                break;

            default:
                SwitchPreferenceCompat compatSwitch = (SwitchPreferenceCompat) this.target;
                TwoStatePreference twoStateCompat = compatSwitch;

                // Same flow again, for a SwitchPreferenceCompat.
                twoStateCompat.getClass();
                if (twoStateCompat.callChangeListener(isChecked)) twoStateCompat.setChecked(isChecked); else buttonView.setChecked(!isChecked);
                break;
        }
    }
}
