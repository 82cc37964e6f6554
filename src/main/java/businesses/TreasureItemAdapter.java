/*
 * Passes a list of prebuilt TreasureItemView rows to PrebuiltViewAdapter; only the list reaches
 * the superclass.
 */
package businesses;

import android.content.Context;

import java.util.ArrayList;

/**
 * Serves the fragment's prebuilt TreasureItemViews.
 */
public class TreasureItemAdapter extends PrebuiltViewAdapter<TreasureItemView> {
	public TreasureItemAdapter(Context context, ArrayList<TreasureItemView> items) {
		super(items);
	}
}
