/*
 * Per-pad click listener reporting its fixed index to GlowPadActivity.padTapped, which judges hit
 * or miss.
 */
package glowPadGame;

import android.view.View;

class PadClickListener implements View.OnClickListener {
	final GlowPadActivity game;
	final int index;

	PadClickListener(GlowPadActivity game, int index) {
		this.game = game;
		this.index = index;
	}

	@Override
	public void onClick(View v) {
		game.padTapped(index);
	}
}
