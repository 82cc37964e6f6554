/*
 * Opens the help pager screen when a subject tile is tapped, passing an adjusted grid position
 * under the key "index".
 */
package help;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

class SubjectClickListener implements AdapterView.OnItemClickListener
{
	final helpsubjectActivity activity;
	SubjectClickListener(helpsubjectActivity activity) { this.activity = activity; }
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int index, long id)
	{
		// helpMainActivity opens the page at index - 1
		if(index > 0) index ++;
		// Worked through: position 2 becomes 3, so the pager opens page 2. Position 0 stays 0, so
		// the pager is asked for page -1.
		Bundle b = new Bundle();
		b.putInt("index", index);
		
		Intent i = new Intent(activity, helpMainActivity.class);
		i.putExtras(b);
		activity.startActivity(i);
	}
	
}
