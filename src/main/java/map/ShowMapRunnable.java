/*
 * Re-enables the map activity's controls whenever the runnable is run.
 */
package map;

class ShowMapRunnable
    implements Runnable
{

    @Override
    public void run()
    {
        activity.setControlsEnabled(true);
    }

    ShowMapRunnable(ActivityMap activitymap)
    {
        activity = activitymap;
    }

    final ActivityMap activity;
}
