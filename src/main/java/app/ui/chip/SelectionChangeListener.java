package app.ui.chip;

import android.widget.CompoundButton;

import androidx.preference.CheckBoxPreference;
import androidx.preference.SwitchPreference;
import androidx.preference.SwitchPreferenceCompat;
import androidx.preference.TwoStatePreference;

import com.google.android.material.chip.ChipGroup;

import java.util.List;

/**
 * kind picks the target type: 0 ChipGroup, 1 CheckBoxPreference, 2 SwitchPreference, anything else
 * SwitchPreferenceCompat. A mismatched target throws ClassCastException.
 */
public final class SelectionChangeListener implements CompoundButton.OnCheckedChangeListener {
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

                // While chipGroup.G is set, check changes are ignored.
                if (chipGroup.G) {
                    return;
                }

                List<Integer> checkedIds = chipGroup.getCheckedChipIds();
                int checkedCount = checkedIds.size();

                // If nothing is left checked and chipGroup.C is set, the button is checked again
                // and recorded in F, so the group never ends up empty.
                if (checkedCount == 0 && chipGroup.C) {
                    // Force selection of current button
                    chipGroup.c(buttonView.getId(), true);
                    chipGroup.F = buttonView.getId();
                    return;
                }

                int targetId = buttonView.getId();

                if (isChecked) {
                    int prevCheckedId = chipGroup.F;

                    // With B set, a different previously checked chip is unchecked first. Only one
                    // checked id is then kept in F.
                    if (prevCheckedId != -1 &&
                            prevCheckedId != targetId &&
                            chipGroup.B) {
                        chipGroup.c(prevCheckedId, false);
                    }

                    ChipGroup.a(chipGroup, targetId);

                } else if (chipGroup.F == targetId) {

                    ChipGroup.a(chipGroup, -1);
                }
                break;

            case 1:
                CheckBoxPreference checkBox = (CheckBoxPreference) this.target;
                TwoStatePreference twoStateCheck = checkBox;

                // getClass() acts as a null check, so a null target fails here before j is called.
                twoStateCheck.getClass();
                twoStateCheck.j(isChecked);
                break;

            case 2:
                SwitchPreference switchPref = (SwitchPreference) this.target;
                TwoStatePreference twoStateSwitch = switchPref;

                twoStateSwitch.getClass();
                twoStateSwitch.j(isChecked);
                break;

            default:
                SwitchPreferenceCompat compatSwitch = (SwitchPreferenceCompat) this.target;
                TwoStatePreference twoStateCompat = compatSwitch;

                twoStateCompat.getClass();
                twoStateCompat.j(isChecked);
                break;
        }
    }
}
