/*
 * Forwards page selection in the coin pager to the purchase activity. Each newly selected index
 * goes to packageViewIsSelected, and scroll events are ignored.
 */
package businesses;

import android.support.v4.view.ViewPager;

class CoinPageChangeListener implements ViewPager.OnPageChangeListener {

	final BuyCoinActivity activity;

	CoinPageChangeListener(BuyCoinActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int index) {
		activity.packageViewIsSelected(index);
	}
}
