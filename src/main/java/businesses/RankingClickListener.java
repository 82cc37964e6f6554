/*
 * Handles the ranking button on the treasure list. A stored last competition id of -1 means no
 * previous competition, so only a toast shows. Otherwise the player's login is checked on the
 * server, and RankingSyncCallback passes the reply to openCompetition.
 */
package businesses;

import android.view.View;
import android.widget.Toast;

import app.server.RemoteApi;

import net.raltelin.treasure.R;

import net.raltelin.treasure.TreasurePrefs;

/**
 * Opens the competition ranking when a previous competition exists.
 */
class RankingClickListener implements View.OnClickListener {
	final TreasureListFragment owner;

	RankingClickListener(TreasureListFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		if (TreasurePrefs.getCompetitionIdLast(owner.context) == -1) {
			Toast.makeText(owner.context, owner.getResources()
					.getString(R.string.previous_ranking), Toast.LENGTH_SHORT)
					.show();
		} else {
			String id = String.valueOf(TreasurePrefs
					.getPlayerRegisteredId(owner.context));
			RemoteApi.checkIsLogin(owner.context, id,
					new RankingSyncCallback(this));
		}
	}
}
