/*
 * Runnable posted after each dark pause to light the next pad.
 */
package glowPadGame;

class NextGlowTask implements Runnable {
	final GlowPadActivity game;

	NextGlowTask(GlowPadActivity game) {
		this.game = game;
	}

	@Override
	public void run() {
		game.lightPad();
	}
}
