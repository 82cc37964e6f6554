/*
 * When a top drawer scroll stops, closes the left and right drawers and flips the top drawer's
 * open state. The shade then follows that new state, showing only if the top drawer ended up open.
 */
package map;

import android.view.View;

class TopDrawerScrollListener implements ScrollListener {

	final ActivityMap owner;

	TopDrawerScrollListener(ActivityMap mainMap) {
		this.owner = mainMap;
	}

	@Override
	public void onScrollStop() {

		if (owner.leftDrawer.isOpen()) {
			owner.leftDrawer.close();
		}
		if (owner.rightDrawer.isOpen()) {
			owner.rightDrawer.close();
		}
		owner.topDrawer.toggle();
		if (owner.topDrawer.isOpen()) {
			owner.drawerShade.setVisibility(View.VISIBLE);
		} else {
			owner.drawerShade.setVisibility(View.GONE);
		}

	}

	@Override
	public void onScrollStart() {
	}

}
