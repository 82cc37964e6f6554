/*
 * Shows three toggles, for audio, vibration and notifications, backed by integer settings in
 * TreasurePrefs. onCreateView binds the views and then sets fonts. initViews reads each stored
 * value, shows nonzero as checked, and only then attaches one listener per toggle; each listener
 * writes 1 or 0 back on every later change.
 */
package businesses;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ToggleButton;

import app.database.TreasureDatabaseHelper;

import net.raltelin.treasure.FontManager;
import net.raltelin.treasure.R;
import net.raltelin.treasure.TreasurePrefs;

public class SettingsFragment extends Fragment {

    View rootView;
    ToggleButton audioToggle, vibrationToggle, notificationToggle;
    TextView audioLabel, vibrationLabel, notificationLabel, headerLabel;
    FragmentTransaction transaction;
    TreasureDatabaseHelper db;
    FontManager fontManager;
    Context context;

    AlertDialog dialog = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        
    	rootView = inflater.inflate(R.layout.fragment_setting, container, false);
        initViews(rootView);
        applyFonts();
        return rootView;
    }

    /**
     * Needs fontManager and the labels from initViews, so it must run after it; the toggles
     * themselves are not restyled here.
     */
    private void applyFonts() {
        audioLabel.setTypeface(fontManager.getFont(2));
        vibrationLabel.setTypeface(fontManager.getFont(2));
        notificationLabel.setTypeface(fontManager.getFont(2));
        headerLabel.setTypeface(fontManager.getFont(2));
    }

    private void initViews(View rootView) {

        db=TreasureDatabaseHelper.getInstance(context);
        fontManager=FontManager.getInstance(getActivity());
        transaction = getActivity().getSupportFragmentManager().beginTransaction();

        audioLabel = (TextView) rootView.findViewById(R.id.txt_audiosetting);
        vibrationLabel = (TextView) rootView.findViewById(R.id.txt_vibrationsetting);
        notificationLabel = (TextView) rootView.findViewById(R.id.txt_notificationsetting);
        // The view with the img_header id is cast to TextView, so the layout must declare it as a
        // TextView or the cast fails.
        headerLabel = (TextView) rootView.findViewById(R.id.img_header);

        audioToggle = (ToggleButton) rootView.findViewById(R.id.tgButton_audio);
        vibrationToggle = (ToggleButton) rootView.findViewById(R.id.tgButton_vibration);
        notificationToggle = (ToggleButton) rootView.findViewById(R.id.tgButton_notification);

        // set default values
        audioToggle.setChecked(TreasurePrefs.getAudioSetting(getActivity()) != 0);
        vibrationToggle.setChecked(TreasurePrefs.getVibrationSetting(getActivity()) != 0);
        notificationToggle.setChecked(TreasurePrefs.getNotificationSetting(getActivity()) != 0);

        // Listeners are attached only after the setChecked calls above, so restoring the state
        // writes nothing back. A stored 2 shows as checked and stays 2 until the user flips the
        // toggle.
        audioToggle.setOnCheckedChangeListener(new AudioToggleListener(this));
        vibrationToggle.setOnCheckedChangeListener(new VibrationToggleListener(this));
        notificationToggle.setOnCheckedChangeListener(new NotificationToggleListener(this));
    }

}
