/*
 * Lowers the map zoom by one level from the level read at run time.
 */
package map;

class ZoomOutRunnable
    implements Runnable
{

    @Override
    public void run()
    {
        activity.mapController.setZoom(activity.mapView.getZoomLevel() - 1);
    }

    ZoomOutRunnable(ActivityMap activitymap)
    {
        activity = activitymap;
    }

    final ActivityMap activity;
}
