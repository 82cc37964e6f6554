/*
 * Closes the menu drawer, then opens the map list, or tutorial page 3 first while its stored index
 * is below 2.
 */
package map;

import android.content.Intent;
import android.view.View;

import businesses.MapListActivity;
import businesses.ToturialActivity;

import net.raltelin.treasure.TreasurePrefs;

class MapListClickListener
    implements android.view.View.OnClickListener
{

    @Override
    public void onClick(View view)
    {
        activity.menuDrawer.close();
        if(TreasurePrefs.getToturialVisIndex(activity, 3) < 2)
        {
            Intent intent = new Intent(activity, ToturialActivity.class);
            intent.putExtra("page", 3);
            // Started for result with request code 3, the same number as the page.
            activity.startActivityForResult(intent, 3);
        } else
        {
            Intent intent = new Intent(activity, MapListActivity.class);
            activity.startActivity(intent);
        }
    }

    MapListClickListener(ActivityMap activitymap)
    {
        activity = activitymap;
    }

    final ActivityMap activity;
}
