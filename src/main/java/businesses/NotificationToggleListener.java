/*
 * Persists the notification toggle to TreasurePrefs, as 1 when checked and 0 when not, using the
 * SettingsFragment's activity as the context.
 */
package businesses;

import android.widget.CompoundButton;

import net.raltelin.treasure.TreasurePrefs;

class NotificationToggleListener implements CompoundButton.OnCheckedChangeListener {
    final SettingsFragment fragment;

    NotificationToggleListener(SettingsFragment settingsFragment) {
        fragment = settingsFragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // SettingsFragment treats any nonzero stored value as checked, so only the 0 written here
        // reads back as off.
        if (isChecked){
            TreasurePrefs.setNotificationSetting(fragment.getActivity(),1);
        }
        else{
            TreasurePrefs.setNotificationSetting(fragment.getActivity(),0);
        }
    }
}
