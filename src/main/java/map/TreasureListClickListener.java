/*
 * Closes the menu drawer, then shows tutorial page 4 for result while its index is below 2.
 * Otherwise it puts TreasureListFragment in the container with the custom animations.
 */
package map;

import android.content.Intent;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import businesses.ToturialActivity;
import businesses.TreasureListFragment;

import net.raltelin.treasure.R;
import net.raltelin.treasure.TreasurePrefs;

class TreasureListClickListener
    implements android.view.View.OnClickListener
{

    @Override
    public void onClick(View view)
    {
        activity.menuDrawer.close();
        if(TreasurePrefs.getToturialVisIndex(activity, 4) < 2)
        {
            Intent intent = new Intent(activity, ToturialActivity.class);
            intent.putExtra("page", 4);
            // Request code 4 matches the page number.
            activity.startActivityForResult(intent, 4);
        } else
        {
            FragmentTransaction fragmenttransaction = activity.getSupportFragmentManager().beginTransaction();
            fragmenttransaction.setCustomAnimations(R.anim.fragment_in, R.anim.fragment_out);
            fragmenttransaction.replace(R.id.container, new TreasureListFragment());
            // The back stack entry lets Back restore the previous container content, and the top
            // bar is hidden while the list shows.
            fragmenttransaction.addToBackStack(null);
            fragmenttransaction.commit();
            activity.topBar.hide();
        }
    }

    TreasureListClickListener(ActivityMap activitymap)
    {
        activity = activitymap;
    }

    final ActivityMap activity;
}
