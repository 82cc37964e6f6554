/*
 * Long-click handler that returns false, so the long press is reported as not consumed.
 */
package map;

import android.view.View;

class EmptyLongClickListener
    implements android.view.View.OnLongClickListener
{

    @Override
    public boolean onLongClick(View view)
    {
        return false;
    }

    EmptyLongClickListener(ActivityMap activitymap)
    {
        activity = activitymap;
    }

    final ActivityMap activity;
}
