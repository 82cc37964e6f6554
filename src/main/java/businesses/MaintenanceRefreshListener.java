/*
 * After an upgrade, refreshes the host ActivityMap's player info and then rebuilds the fragment's
 * maintenance list; the host must be an ActivityMap.
 */
package businesses;

import map.ActivityMap;

class MaintenanceRefreshListener implements UpgradeListener {

	final MaintenanceFragment fragment;

	MaintenanceRefreshListener(MaintenanceFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onUpgraded() {
		((ActivityMap) fragment.getActivity()).refreshPlayerInfo(true);
		fragment.loadItems();
	}
}
