/*
 * Click handler that takes the click and does nothing; the stored activity is not read.
 */
package map;

import android.view.View;

class EmptyClickListener
    implements android.view.View.OnClickListener
{

    @Override
    public void onClick(View view)
    {
    }

    EmptyClickListener(ActivityMap activitymap)
    {
        activity = activitymap;
    }

    final ActivityMap activity;
}
