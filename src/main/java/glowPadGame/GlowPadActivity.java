package glowPadGame;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Button;
import android.widget.TextView;

import java.util.Random;

import net.raltelin.treasure.DialogHelper;
import net.raltelin.treasure.FontManager;
import net.raltelin.treasure.R;

/**
 * Glow pad round: one of nine pads lights up at random and has to be tapped before it goes dark.
 * After ROUNDS glows, HITS_TO_WIN hits win (result 1), fewer lose (result 0).
 */
public class GlowPadActivity extends Activity {
	static final int ROUNDS = 5;
	static final int HITS_TO_WIN = 4;
	/** How long a pad stays lit, in ms. */
	static final long GLOW_TIME = 1500;
	/** Dark pause before the next pad lights, in ms. */
	static final long PAUSE_TIME = 700;

	final Button[] pads = new Button[9];
	TextView statusText;
	FontManager fontManager;
	Handler handler = new Handler();
	Random random = new Random();
	GlowTimeoutTask timeoutTask = new GlowTimeoutTask(this);
	/** Index of the lit pad, -1 while all pads are dark. */
	int litPad = -1;
	int round = 0;
	int hits = 0;
	int resultCode = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_glowpad);
		fontManager = FontManager.getInstance(this);
		statusText = (TextView) findViewById(R.id.txt_glowpad_status);
		statusText.setTypeface(fontManager.getFont(2));
		int[] ids = { R.id.glow_pad_1, R.id.glow_pad_2, R.id.glow_pad_3,
				R.id.glow_pad_4, R.id.glow_pad_5, R.id.glow_pad_6,
				R.id.glow_pad_7, R.id.glow_pad_8, R.id.glow_pad_9 };
		for (int i = 0; i < pads.length; i++) {
			pads[i] = (Button) findViewById(ids[i]);
			pads[i].setTypeface(fontManager.getFont(2));
			pads[i].setOnClickListener(new PadClickListener(this, i));
		}
		handler.postDelayed(new NextGlowTask(this), PAUSE_TIME);
	}

	/**
	 * Starts the next round: lights a random pad and arms its timeout.
	 */
	void lightPad() {
		round++;
		litPad = random.nextInt(pads.length);
		pads[litPad].setBackgroundResource(R.drawable.glowpad_lit);
		pads[litPad].setText(R.string.glowpad_tap);
		showStatus();
		handler.postDelayed(timeoutTask, GLOW_TIME);
	}

	/**
	 * A tap counts only while a pad is lit; the lit pad is a hit, any other pad a miss.
	 */
	void padTapped(int index) {
		if (litPad < 0)
			return;
		handler.removeCallbacks(timeoutTask);
		if (index == litPad)
			hits++;
		endRound();
	}

	/**
	 * The lit pad went dark untouched: a miss.
	 */
	void glowTimedOut() {
		if (litPad < 0)
			return;
		endRound();
	}

	private void endRound() {
		pads[litPad].setBackgroundResource(R.drawable.glowpad_dark);
		pads[litPad].setText("");
		litPad = -1;
		showStatus();
		if (round < ROUNDS)
			handler.postDelayed(new NextGlowTask(this), PAUSE_TIME);
		else
			endGame();
	}

	private void showStatus() {
		statusText.setText(getString(R.string.glowpad_status, round, ROUNDS, hits));
	}

	private void endGame() {
		String resultText;
		if (hits >= HITS_TO_WIN) {
			resultCode = 1;
			resultText = getResources().getString(R.string.game_win_result);
		} else {
			resultCode = 0;
			resultText = getResources().getString(R.string.game_loose_result);
		}
		DialogHelper.showConfirmDialog(this, resultText, new GlowResultListener(this));
	}

	@Override
	protected void onDestroy() {
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
}
