/*
 * StartPage builds this countdown with the remaining time and the tick interval; it writes into
 * StartPage's timerText on each tick and shows finishedText at the end.
 */
package startpage;

import android.os.CountDownTimer;
import android.view.View;

/**
 * Shows the time left in the competition as DD:HH:MM:SS, and the finished note when it ends.
 */
class CompetitionTimer extends CountDownTimer {

	final StartPage activity;

	CompetitionTimer(StartPage activity, long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
		this.activity = activity;
	}

	@Override
	public void onTick(long millis) {
		// For example, 90061000 ms gives 1 day, 1 hour, 1 minute and 1 second, shown as
		// 01:01:01:01; 100 days or more widen the first field.
		long days = millis / 86400000L;
		millis = millis % 86400000L;
		long hours = millis / 3600000L;
		millis = millis % 3600000L;
		long minutes = millis / 60000L;
		// Milliseconds below a whole second are dropped, so the display rounds down.
		long seconds = millis % 60000L / 1000L;
		activity.timerText.setText(String.format("%02d:%02d:%02d:%02d", days, hours, minutes, seconds));
	}

	@Override
	public void onFinish() {
		activity.timerText.setText("00:00:00:00");
		activity.finishedText.setVisibility(View.VISIBLE);
	}

}
