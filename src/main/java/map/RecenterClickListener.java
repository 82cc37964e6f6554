/*
 * Closes any open drawer with animation, then centers the map on the user's latitude and
 * longitude, read from the activity fields at click time.
 */
package map;

import android.view.View;

class RecenterClickListener
    implements android.view.View.OnClickListener
{

    @Override
    public void onClick(View view)
    {
        if(activity.sideDrawer.isOpen())
            activity.sideDrawer.closeAnimated();
        if(activity.menuDrawer.isOpen())
            activity.menuDrawer.closeAnimated();
        if(activity.topDrawer.isOpen())
            activity.topDrawer.closeAnimated();
        activity.mapView.centerOn(activity.userLatitude, activity.userLongitude);
    }

    RecenterClickListener(ActivityMap activitymap)
    {
        activity = activitymap;
    }

    final ActivityMap activity;
}
