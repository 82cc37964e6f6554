/*
 * Feeds the coin package pager from the activity's prebuilt coinPackItems list. Pages are not
 * created here; they are taken by position, added to the ViewPager when instantiated and removed
 * when destroyed. No state is saved or restored.
 */
package businesses;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

class CoinPagerAdapter extends PagerAdapter {

	final BuyCoinActivity activity;

	CoinPagerAdapter(BuyCoinActivity activity) {
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return activity.coinPackItems.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the page view itself as the key object, so identity comparison
		// decides whether they match.
		return (view == (CoinPackageView) object);
	}

	@Override
	public void finishUpdate(View container) {
	}

	@Override
	public Object instantiateItem(View container, int position) {
		CoinPackageView page = activity.coinPackItems.get(position);

		((ViewPager) container).addView(page, 0);
		return page;
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView((CoinPackageView) object);
	}

	@Override
	public void restoreState(Parcelable state, ClassLoader loader) {
	}

	@Override
	public Parcelable saveState() {
		return null;
	}

	@Override
	public void startUpdate(View container) {
	}

}
