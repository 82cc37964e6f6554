/*
 * Click handler with an empty onClick; the stored activity is not read.
 */
package map;

import android.view.View;

class NoopClickListener
    implements android.view.View.OnClickListener
{

    @Override
    public void onClick(View view)
    {
    }

    NoopClickListener(ActivityMap activitymap)
    {
        activity = activitymap;
    }

    final ActivityMap activity;
}
