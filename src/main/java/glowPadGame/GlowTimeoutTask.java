/*
 * Delayed Runnable that reports an unanswered glow to GlowPadActivity.
 */
package glowPadGame;

class GlowTimeoutTask implements Runnable {
	final GlowPadActivity game;

	GlowTimeoutTask(GlowPadActivity game) {
		this.game = game;
	}

	@Override
	public void run() {
		game.glowTimedOut();
	}
}
