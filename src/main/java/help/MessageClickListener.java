/*
 * Opens the message content screen for the tapped grid item and passes the message id under the
 * key "id".
 */
package help;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

class MessageClickListener implements AdapterView.OnItemClickListener
{
	final messageBoxActivity activity;
	MessageClickListener(messageBoxActivity activity) { this.activity = activity; }
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int index, long id)
	{
		// The id is read at tap time from activity.messages, which is the list the most recent
		// loadMessages built.
		int mId = activity.messages.get(index).id;
		if(index > 0) index ++;
		Bundle b = new Bundle();
		b.putInt("id", mId);
		
		Intent i = new Intent(activity, messageBoxContentFragment.class);
		i.putExtras(b);
		activity.startActivity(i);
	}
	
}
