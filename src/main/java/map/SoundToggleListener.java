/*
 * Saves the move dialog's sound toggle as the audio setting, 1 when checked and 0 when not.
 * VehicleMoveDialog reads the same values to set the toggle's initial state.
 */
package map;

import android.widget.CompoundButton;

import net.raltelin.treasure.TreasurePrefs;

class SoundToggleListener implements CompoundButton.OnCheckedChangeListener {

	final VehicleMoveDialog owner;

	SoundToggleListener(VehicleMoveDialog vehicleMoveDialog) {
		this.owner = vehicleMoveDialog;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			TreasurePrefs.setAudioSetting(owner.context, 1);
		} else {
			TreasurePrefs.setAudioSetting(owner.context, 0);
		}
	}
}
