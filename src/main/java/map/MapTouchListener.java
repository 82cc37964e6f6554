/*
 * Turns map gestures into activity actions. Touches and moves close open drawers, a touch also
 * hides the popup, and a picked point sets the location in manual mode.
 */
package map;

import org.osmdroid.util.GeoPoint;

class MapTouchListener
    implements MapGestureCallback
{

    @Override
    public void onLocationPicked(int x, int y)
    {
        // Picking is ignored in GPS mode and while the menu drawer is open.
        if(activity.manualLocation && !activity.menuDrawer.isOpen())
        {
            GeoPoint geopoint = (GeoPoint)activity.mapView.getProjection().fromPixels(x, y);
            // Microdegree integers become degrees, e.g. a latitudeE6 of 35689500 gives 35.6895. A
            // float keeps only about seven significant digits.
            float lng = (float)geopoint.getLongitudeE6() / 1000000F;
            float lat = (float)geopoint.getLatitudeE6() / 1000000F;
            activity.selectLocation(lat, lng);
        }
    }

    @Override
    public void onMapTouched()
    {
        if(activity.menuDrawer.isOpen())
            activity.menuDrawer.close();
        if(activity.topDrawer.isOpen())
            activity.topDrawer.close();
        if(activity.sideDrawer.isOpen())
            activity.sideDrawer.close();
        if(activity.popupShown)
            activity.hidePopup();
    }

    @Override
    public void onMapMoved()
    {
        if(activity.menuDrawer.isOpen())
            activity.menuDrawer.close();
        if(activity.topDrawer.isOpen())
            activity.topDrawer.close();
        if(activity.sideDrawer.isOpen())
            activity.sideDrawer.close();
    }

    MapTouchListener(ActivityMap activitymap)
    {
        activity = activitymap;
    }

    final ActivityMap activity;
}
