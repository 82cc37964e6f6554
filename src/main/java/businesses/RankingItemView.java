/*
 * One row of a ranking list, showing the rank, user name, score and distance from a RankingItem.
 * The constructor applies an optional background, copies the item's fields and inflates the row
 * layout with the shared font; bindData then fills the texts from the item.
 */
package businesses;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import my_objects.RankingItem;

import net.raltelin.treasure.FontManager;
import net.raltelin.treasure.R;

public class RankingItemView extends RelativeLayout {
	LayoutInflater inflater;
	int playerId;
	int rank;
	String userName;
	RankingItem rankingItem;
	boolean isMyRank;
	int distance;
	Context context;
	TextView rankText, nameText, scoreText, distanceText;


	FontManager fontManager;

	public RankingItemView(Context _context, RankingItem _rankingItem,
			int backgroundId) {
		super(_context);
		context = _context;
		rankingItem = _rankingItem;
		// A backgroundId of 0 keeps the default background.
		if(backgroundId != 0) {
			setBackgroundResource(backgroundId);
		}
		playerId = rankingItem.getPlayerId();
		rank = rankingItem.getRank();
		userName = rankingItem.getUserName();
		isMyRank = rankingItem.getIsMyRank();
		distance = rankingItem.getDistance();

		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		inflater.inflate(R.layout.ranking_item_view, this);

		rankText = (TextView) findViewById(R.id.txtRank);
		nameText = (TextView) findViewById(R.id.txtRankName);
		scoreText = (TextView) findViewById(R.id.txtRankScore);
		distanceText = (TextView) findViewById(R.id.txtDistance);

		fontManager = FontManager.getInstance(context);

		rankText.setTypeface(fontManager.getFont(2));
		nameText.setTypeface(fontManager.getFont(2));
		scoreText.setTypeface(fontManager.getFont(2));
		distanceText.setTypeface(fontManager.getFont(2));

		bindData();
	}



	/**
	 * Reads from rankingItem directly rather than from the copied fields.
	 */
	private void bindData() {
		rankText.setText(String.valueOf(rankingItem.getRank()));
		nameText.setText(String.valueOf(rankingItem.getUserName()));
		scoreText.setText(String.valueOf(rankingItem.getScore()));
		// Distance is divided by 1000 in integer arithmetic, so 2750 shows as 2 followed by the
		// rank distance label in parentheses.
		distanceText.setText("("
				+ String.valueOf(rankingItem.getDistance() / 1000) + " "
				+ getResources().getString(R.string.rank_distance_title) + ")");
	}

}
