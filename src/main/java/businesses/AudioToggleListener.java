/*
 * Writes the audio toggle's state to TreasurePrefs, as 1 when checked and 0 when unchecked, using
 * the SettingsFragment's activity as the context.
 */
package businesses;

import android.widget.CompoundButton;

import net.raltelin.treasure.TreasurePrefs;

class AudioToggleListener implements CompoundButton.OnCheckedChangeListener {
    final SettingsFragment fragment;

    AudioToggleListener(SettingsFragment settingsFragment) {
        fragment = settingsFragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The boolean is mapped to 1 or 0 to match the nonzero test that SettingsFragment uses
        // when reading the value back.
        if (isChecked){
            TreasurePrefs.setAudioSetting(fragment.getActivity(),1);
        }
        else{
            TreasurePrefs.setAudioSetting(fragment.getActivity(),0);
        }
    }
}
