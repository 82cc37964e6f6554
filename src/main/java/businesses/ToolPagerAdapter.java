/*
 * Serves the fragment's prebuilt ToolView pages to the ViewPager, adding and removing the same
 * view objects rather than inflating new ones.
 */
package businesses;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

class ToolPagerAdapter extends PagerAdapter {
    final ToolsShopFragment fragment;

    ToolPagerAdapter(ToolsShopFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void finishUpdate(View container) {
        // Do nothing
    }

    @Override
    public int getCount() {
        return fragment.pageViews.size();
    }

    @Override
    public Object instantiateItem(View container, int position) {
        // The page view itself is returned as the key, and isViewFromObject then matches it by
        // identity.
        View view = fragment.pageViews.get(position);
        ((ViewPager) container).addView(view, 0);
        return view;
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView((ToolView) object);

    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == ((ToolView) object);
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
        // Do nothing
    }

    @Override
    public Parcelable saveState() {
        // No state is saved; the pages come from pageViews again each time the fragment builds a
        // new adapter.
        return null;
    }

    @Override
    public void startUpdate(View container) {
        // Do nothing
    }
}
