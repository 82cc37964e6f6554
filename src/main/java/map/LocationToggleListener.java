/*
 * Switches the map between manual and GPS location when the toggle changes, after first closing
 * any open drawer with animation. Each branch sets locationMode, manualLocation, the icon, arrow
 * pad visibility and the three bottom button backgrounds together, so they stay consistent. If GPS
 * is chosen while disabled, a dialog offers a return to manual mode or the settings screen.
 */
package map;

import android.view.View;
import android.widget.CompoundButton;

import net.raltelin.treasure.Dialogs;
import net.raltelin.treasure.MyApplication;
import net.raltelin.treasure.R;

class LocationToggleListener
    implements android.widget.CompoundButton.OnCheckedChangeListener
{

    @Override
    public void onCheckedChanged(CompoundButton compoundbutton, boolean isChecked)
    {
        if(activity.sideDrawer.isOpen())
            activity.sideDrawer.closeAnimated();
        if(activity.menuDrawer.isOpen())
            activity.menuDrawer.closeAnimated();
        if(activity.topDrawer.isOpen())
            activity.topDrawer.closeAnimated();
        // Checked selects manual mode 1: the arrow pad shows and the side
        // buttons take the joined backgrounds.
        if(isChecked)
        {
            activity.locationMode = 1;
            activity.manualLocation = true;
            activity.locationIcon = activity.getResources().getDrawable(R.drawable.myloc);
            activity.arrowPad.setVisibility(View.VISIBLE);
            activity.arrowButton.setBackgroundResource(R.drawable.map_arrow_bg);
            activity.rightButton.setBackgroundResource(R.drawable.downpanel_bg_midright);
            activity.leftButton.setBackgroundResource(R.drawable.downpanel_bg_midleft);
        } else
        {
            // Unchecked selects GPS mode 0 and hides the arrow pad.
            activity.locationMode = 0;
            activity.manualLocation = false;
            activity.locationIcon = activity.getResources().getDrawable(R.drawable.myloc_gps);
            activity.arrowPad.setVisibility(View.GONE);
            activity.arrowButton.setBackgroundResource(R.drawable.downpanel_bg_mid);
            activity.rightButton.setBackgroundResource(R.drawable.downpanel_bg_mid);
            activity.leftButton.setBackgroundResource(R.drawable.downpanel_bg_mid);
            // The check runs after the switch to GPS mode, so the state is already GPS when the
            // dialog appears. Choosing manual there re-checks the toggle.
            if(!MyApplication.isGpsEnabled())
                Dialogs.showGpsOff(activity, new LocationSettingsCallback(this, compoundbutton));
        }
    }

    LocationToggleListener(ActivityMap activitymap)
    {
        activity = activitymap;
    }

    final ActivityMap activity;
}
