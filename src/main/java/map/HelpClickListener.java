/*
 * Closes the menu drawer and opens the help subject screen with a plain start, so no result comes
 * back to the map.
 */
package map;

import android.content.Intent;
import android.view.View;

import help.helpsubjectActivity;

class HelpClickListener
    implements android.view.View.OnClickListener
{

    @Override
    public void onClick(View view)
    {
        activity.menuDrawer.close();
        Intent intent = new Intent(activity, helpsubjectActivity.class);
        activity.startActivity(intent);
    }

    HelpClickListener(ActivityMap activitymap)
    {
        activity = activitymap;
    }

    final ActivityMap activity;
}
