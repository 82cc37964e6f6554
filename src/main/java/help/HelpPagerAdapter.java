/*
 * Gives the help ViewPager a fixed 11 pages, no matter how long the list is. Each page is a
 * HelpContentFragment built from the subject at the same position in helpMainActivity's static
 * subjects list.
 */
package help;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

public class HelpPagerAdapter extends FragmentStatePagerAdapter
{
	private static int pageCount = 11;
	
	public HelpPagerAdapter(FragmentManager fm) { super(fm); }
	
	@Override public int getCount() { return pageCount; }	
	
	@Override
	public Fragment getItem(int position)
	{
		return HelpContentFragment.newInstance(helpMainActivity.subjects.get(position).id);
	}
	
	/**
	 * Titles are the zero-based position, so position 3 gives "Page 3".
	 */
	@Override public CharSequence getPageTitle(int position) { return "Page " + position; }

}
