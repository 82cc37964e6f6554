package businesses;

import android.content.Context;

import java.util.ArrayList;

/**
 * Serves the prebuilt rows of the top three list.
 */
public class TopThreeAdapter extends PrebuiltViewAdapter<RankingItemView> {
	public TopThreeAdapter(Context context, ArrayList<RankingItemView> items) {
		super(items);
	}
}
