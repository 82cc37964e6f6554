package glowPadGame;

import net.raltelin.treasure.DialogCallback2;

// Reacts to the button of the result dialog
class GlowResultListener implements DialogCallback2 {

	final GlowPadActivity game;

	GlowResultListener(GlowPadActivity game) {
		this.game = game;
	}

	/**
	 * Passes the resultCode set in endGame (1 win, 0 loss) to setResult, then closes.
	 */
	@Override
	public void onConfirm() {
		game.setResult(game.resultCode);
		game.finish();
	}

	// Closes the game without setting a result
	@Override
	public void onCancel() {
		game.finish();
	}
}
