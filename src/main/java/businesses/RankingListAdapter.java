package businesses;

import android.content.Context;

import java.util.ArrayList;

/**
 * Serves the prebuilt rows of the competition ranking list.
 */
public class RankingListAdapter extends PrebuiltViewAdapter<RankingItemView> {
	public RankingListAdapter(Context context, ArrayList<RankingItemView> items) {
		super(items);
	}
}
