/*
 * A click listener tied to a TreasureListFragment whose click handler does nothing.
 */
package businesses;

import android.view.View;

class EmptyClickListener implements View.OnClickListener {
	final TreasureListFragment owner;

	EmptyClickListener(TreasureListFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
	}
}
