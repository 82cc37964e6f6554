/*
 * When a left drawer scroll stops, closes the right and top drawers and shows the shared shade
 * only while the left drawer is open.
 */
package map;

import android.view.View;

class LeftDrawerScrollListener implements ScrollListener {

	final ActivityMap owner;

	LeftDrawerScrollListener(ActivityMap mainMap) {
		this.owner = mainMap;
	}

	@Override
	public void onScrollStop() {
		if (owner.rightDrawer.isOpen()) {
			owner.rightDrawer.close();
		}
		if (owner.topDrawer.isOpen()) {
			owner.topDrawer.close();
		}
		if (owner.leftDrawer.isOpen()) {
			owner.drawerShade.setVisibility(View.VISIBLE);
		} else {
			owner.drawerShade.setVisibility(View.GONE);
		}
	}

	@Override
	public void onScrollStart() {
	}

}
