/*
 * Forwards the scroll end event to ActivityMap.handleScrollEnd and holds no state of its own.
 */
package map;

class MapScrollEndListener implements ScrollEndListener {

	final ActivityMap owner;

	MapScrollEndListener(ActivityMap mainMap) {
		this.owner = mainMap;
	}

	@Override
	public void onScrollEnd() {
		owner.handleScrollEnd();
	}

}
