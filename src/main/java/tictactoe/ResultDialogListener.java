package tictactoe;

import net.raltelin.treasure.DialogCallback2;

// Reacts to the buttons of the result dialog
class ResultDialogListener implements DialogCallback2 {
	
	final TicTacToe game;
	ResultDialogListener(TicTacToe game) {
		this.game = game;
	}
	/**
	 * Passes the resultCode set in endGame to setResult, then closes.
	 */
	@Override public void onConfirm() {
		game.setResult(game.resultCode);
		game.finish();
	}
	// Closes the game without setting a result
	@Override public void onCancel() {		
		game.finish();
	}
	}
