/*
 * Raises the map zoom by one level from the level read at run time.
 */
package map;

class ZoomInRunnable
    implements Runnable
{

    @Override
    public void run()
    {
        activity.mapController.setZoom(activity.mapView.getZoomLevel() + 1);
    }

    ZoomInRunnable(ActivityMap activitymap)
    {
        activity = activitymap;
    }

    final ActivityMap activity;
}
