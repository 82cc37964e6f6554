/*
 * Forwards adapter data notifications to the wheel: a change invalidates its item layout with
 * false, an invalidation with true.
 */
package startpage;

import android.database.DataSetObserver;

class WheelDataObserver extends DataSetObserver {

	final AbstractWheel wheel;

	WheelDataObserver(AbstractWheel wheel) {
		this.wheel = wheel;
	}

	@Override
	public void onChanged() {
		wheel.invalidateItemsLayout(false);
	}

	@Override
	public void onInvalidated() {
		wheel.invalidateItemsLayout(true);
	}

}
