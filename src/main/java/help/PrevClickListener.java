/*
 * Moves the help pager one page back with smooth scrolling. It uses the pager held in
 * helpMainActivity's static field at click time.
 */
package help;

import android.view.View;

class PrevClickListener implements View.OnClickListener
{
	final helpMainActivity mainActivity;
	
	PrevClickListener(helpMainActivity activity) { mainActivity = activity; }
	@Override public void onClick(View v)
	{
		mainActivity.pager.setCurrentItem(mainActivity.pager.getCurrentItem() - 1, true);
	}
	
}
