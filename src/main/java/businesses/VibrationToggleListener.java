/*
 * Saves the vibration toggle to TreasurePrefs, as 1 when checked and 0 when unchecked, using the
 * SettingsFragment's activity as the context.
 */
package businesses;

import android.widget.CompoundButton;

import net.raltelin.treasure.TreasurePrefs;

class VibrationToggleListener implements CompoundButton.OnCheckedChangeListener {

    final SettingsFragment fragment;

    VibrationToggleListener(SettingsFragment settingsFragment) {
        fragment = settingsFragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only 0 reads back as off in SettingsFragment, so these two values round-trip.
        if (isChecked){
            TreasurePrefs.setVibrationSetting(fragment.getActivity(),1);
        }
        else{
            TreasurePrefs.setVibrationSetting(fragment.getActivity(),0);
        }
    }
}
