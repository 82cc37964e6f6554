/*
 * Opens the contact screen from the menu. The drawer closes first, then either tutorial page 11 is
 * started for result or ContactFragment replaces the container content.
 */
package map;

import android.content.Intent;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import businesses.ContactFragment;
import businesses.ToturialActivity;

import net.raltelin.treasure.R;
import net.raltelin.treasure.TreasurePrefs;

class ContactClickListener
    implements android.view.View.OnClickListener
{

    @Override
    public void onClick(View view)
    {
        activity.menuDrawer.close();
        // The tutorial shows only while the stored index for page 11 is negative, and request code
        // 11 matches the page.
        if(TreasurePrefs.getToturialVisIndex(activity, 11) < 0)
        {
            Intent intent = new Intent(activity, ToturialActivity.class);
            intent.putExtra("page", 11);
            activity.startActivityForResult(intent, 11);
        } else
        {
            System.gc();
            FragmentTransaction fragmenttransaction = activity.getSupportFragmentManager().beginTransaction();
            fragmenttransaction.setCustomAnimations(R.anim.fragment_in, R.anim.fragment_out);
            fragmenttransaction.replace(R.id.container, new ContactFragment());
            // The back stack entry lets Back restore the previous container content, and the top
            // bar is hidden while the fragment shows.
            fragmenttransaction.addToBackStack(null);
            fragmenttransaction.commit();
            activity.topBar.hide();
        }
    }

    ContactClickListener(ActivityMap activitymap)
    {
        activity = activitymap;
    }

    final ActivityMap activity;
}
