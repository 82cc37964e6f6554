/*
 * Moves the help pager one page forward with smooth scrolling. It reads the pager from
 * helpMainActivity's static field at click time.
 */
package help;

import android.view.View;

class NextClickListener implements View.OnClickListener
{
	final helpMainActivity mainActivity;
	
	NextClickListener(helpMainActivity activity) { mainActivity = activity; }
	@Override public void onClick(View v)
	{
		mainActivity.pager.setCurrentItem(mainActivity.pager.getCurrentItem() + 1, true);        	        	
	}
	
}
