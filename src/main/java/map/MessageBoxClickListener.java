/*
 * Marks the first entry of the activity's message list read, hides the unread badge and opens the
 * message box screen.
 */
package map;

import android.content.Intent;
import android.view.View;

import help.messageBoxActivity;

class MessageBoxClickListener
    implements android.view.View.OnClickListener
{

    @Override
    public void onClick(View view)
    {
        // The messages list must hold at least one entry, and only index 0 is marked.
        activity.db.markMessageRead(activity.messages.get(0).getID());
        activity.messageBadge.setVisibility(View.GONE);
        Intent intent = new Intent(activity, messageBoxActivity.class);
        activity.startActivity(intent);
    }

    MessageBoxClickListener(ActivityMap activitymap)
    {
        activity = activitymap;
    }

    final ActivityMap activity;
}
