/*
 * Keeps the help pager's previous and next buttons in step with the selected page. It looks both
 * buttons up on the host activity each time and compares the position with the adapter's page
 * count.
 */
package help;

import android.support.v4.view.ViewPager;
import android.view.View;

import net.raltelin.treasure.R;

/**
 * Hides the previous button on the first help page and the next button on the last one.
 */
class HelpPageChangeListener implements ViewPager.OnPageChangeListener
{
	final helpMainActivity mainActivity;

	HelpPageChangeListener(helpMainActivity activity) { mainActivity = activity; }

	@Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) { }

	@Override
	public void onPageSelected(int position)
	{
		View prev = mainActivity.findViewById(R.id.btn_prevcontent);
		View next = mainActivity.findViewById(R.id.btn_nextcontent);
		prev.setVisibility(position > 0 ? View.VISIBLE : View.INVISIBLE);
		// With a count of 3, positions 0 and 1 show the next button and position 2 hides it.
		next.setVisibility(position < mainActivity.pager.getAdapter().getCount() - 1 ? View.VISIBLE : View.INVISIBLE);
	}

	@Override public void onPageScrollStateChanged(int state) { }

}
