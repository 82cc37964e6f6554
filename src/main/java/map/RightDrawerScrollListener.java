/*
 * When a right drawer scroll stops, closes the left and top drawers and notifies ActivityMap. When
 * a scroll starts, runs ScrollDownTimer to nudge the scroll view down and back.
 */
package map;

class RightDrawerScrollListener implements ScrollListener {

	final ActivityMap owner;

	RightDrawerScrollListener(ActivityMap mainMap) {
		this.owner = mainMap;
	}

	@Override
	public void onScrollStop() {
		if (owner.leftDrawer.isOpen()) {
			owner.leftDrawer.close();
		}
		if (owner.topDrawer.isOpen()) {
			owner.topDrawer.close();
		}
		owner.onRightDrawerOpened();

	}

	@Override
	public void onScrollStart() {
		new ScrollDownTimer(this, 300, 25).start();
	}

}
