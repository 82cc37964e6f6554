package tictactoe;

import android.view.View;
import android.widget.ImageButton;

// Handles clicks on the board cells
class CellClickListener implements View.OnClickListener { 
	
	final TicTacToe game;

	CellClickListener(TicTacToe game) {
		this.game = game;
	}  
	@Override public void onClick(View v) { 
		ImageButton cur = (ImageButton)v;
		// Disabled first so the same cell can't be clicked twice.
		cur.setClickable(false);	
		// Against the computer playRound also increments moveCount, so it rises by 2 per round.
		game.moveCount++;			
		// First player's move when not playing against the computer
		if (game.moveCount % 2 != 0 && game.opponentMode == 0) {			
			game.currentPlayer = 1;			
			cur.setImageResource(game.crossImage);
		}	
		// Second player's move, or any move against the computer
		else if (game.moveCount % 2 == 0 || game.opponentMode == 1) { 
			game.currentPlayer = 2;			
			// The human gets the symbol the computer doesn't use.
			if (game.playerSymbol == 0 && game.opponentMode == 1) {
				cur.setImageResource(game.dotImage);
			}
			else if (game.playerSymbol == 1 && game.opponentMode == 1) {
				cur.setImageResource(game.crossImage);
			}
			else {
				cur.setImageResource(game.dotImage);			
			}
		}
		
		game.recordMove(cur);
		}
	}
