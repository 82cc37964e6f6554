/*
 * Switches the competition screen away from its current ranking and reloads it through
 * loadRankingFallback. If the stored last competition id is -1, it only shows a short toast.
 */
package businesses;

import android.view.View;
import android.widget.Toast;

import net.raltelin.treasure.R;
import net.raltelin.treasure.TreasurePrefs;

class CompetitionClickListener implements View.OnClickListener {
	final ActivityCompetition competition;

	CompetitionClickListener(ActivityCompetition competition) {
		this.competition = competition;
	}

	@Override
	public void onClick(View v) {
		if (TreasurePrefs.getCompetitionIdLast(competition.context) == -1) {
			Toast.makeText(competition.context, competition.getResources().getString(R.string.previous_ranking),
					Toast.LENGTH_SHORT).show();
		} else {
			competition.isCurrent = 0;
			competition.loadRankingFallback();
		}
	}
}
