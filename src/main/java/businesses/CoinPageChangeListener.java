package businesses;

import android.support.v4.view.ViewPager;

class CoinPageChangeListener implements ViewPager.OnPageChangeListener {

	final BuyCoinActivity activity;

	CoinPageChangeListener(BuyCoinActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int index) {
		activity.packageViewIsSelected(index);
	}
}
