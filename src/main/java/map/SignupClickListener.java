/*
 * Closes the menu drawer and opens sign-up, or shows tutorial page 2 for result instead while its
 * stored index is below 3.
 */
package map;

import android.content.Intent;
import android.view.View;

import businesses.SignupActivity;
import businesses.ToturialActivity;

import net.raltelin.treasure.TreasurePrefs;

class SignupClickListener
    implements android.view.View.OnClickListener
{

    @Override
    public void onClick(View view)
    {
        activity.menuDrawer.close();
        // Sign-up is started here without a result, unlike SignupResultCallback, which uses
        // request code 1.
        if(TreasurePrefs.getToturialVisIndex(activity, 2) < 3)
        {
            Intent intent = new Intent(activity, ToturialActivity.class);
            intent.putExtra("page", 2);
            activity.startActivityForResult(intent, 2);
        } else
        {
            Intent intent = new Intent(activity, SignupActivity.class);
            activity.startActivity(intent);
        }
    }

    SignupClickListener(ActivityMap activitymap)
    {
        activity = activitymap;
    }

    final ActivityMap activity;
}
