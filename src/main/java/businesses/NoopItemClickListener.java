/*
 * Ignores every grid tap; TreasureItemClickListener swaps it in while a treasure is being opened,
 * so a second tap does nothing.
 */
package businesses;

import android.view.View;
import android.widget.AdapterView;

class  NoopItemClickListener implements AdapterView.OnItemClickListener {
	
		final TreasureListFragment fragment;
		
		NoopItemClickListener (TreasureListFragment fragmant) {
			this.fragment = fragmant;
		}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		 
		
	}

	 
}
