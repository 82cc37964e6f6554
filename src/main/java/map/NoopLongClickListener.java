/*
 * Long-click handler that returns false, leaving the long press unconsumed, and never reads its
 * activity.
 */
package map;

import android.view.View;

class NoopLongClickListener
    implements android.view.View.OnLongClickListener
{

    @Override
    public boolean onLongClick(View view)
    {
        return false;
    }

    NoopLongClickListener(ActivityMap activitymap)
    {
        activity = activitymap;
    }

    final ActivityMap activity;
}
