/*
 * Answers the dialog shown when GPS mode is picked while GPS is off. The primary action falls back
 * to manual placement, and the secondary opens the system location source settings.
 */
package map;

import android.content.Intent;
import android.view.View;
import android.widget.CompoundButton;

import net.raltelin.treasure.DialogCallback;
import net.raltelin.treasure.R;

class LocationSettingsCallback
    implements DialogCallback
{

    @Override
    public void onPrimaryAction()
    {
        parent.activity.manualLocation = true;
        parent.activity.arrowPad.setVisibility(View.VISIBLE);
        parent.activity.arrowButton.setBackgroundResource(R.drawable.map_arrow_bg);
        parent.activity.rightButton.setBackgroundResource(R.drawable.downpanel_bg_midright);
        parent.activity.leftButton.setBackgroundResource(R.drawable.downpanel_bg_midleft);
        // The toggle is unchecked at this point, so checking it fires LocationToggleListener
        // again. That listener runs its checked branch, which also sets locationMode to 1.
        toggle.setChecked(true);
    }

    @Override
    public void onSecondaryAction()
    {
        Intent intent = new Intent("android.settings.LOCATION_SOURCE_SETTINGS");
        parent.activity.startActivity(intent);
    }

    LocationSettingsCallback(LocationToggleListener locationtogglelistener, CompoundButton compoundbutton)
    {
        parent = locationtogglelistener;
        toggle = compoundbutton;
    }

    final LocationToggleListener parent;
    private final CompoundButton toggle;
}
