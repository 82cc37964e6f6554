/*
 * Runs a tic-tac-toe activity on a 3x3 grid of nine image buttons, either between two people or
 * against a computer player. A cell click goes to the shared listener, which draws a symbol, sets
 * currentPlayer and calls recordMove. recordMove writes the player's value into board, checks for
 * a win or a full board and, in computer mode after a move by player 2, calls playRound. playRound
 * rebuilds lineCounts, then completes a line holding two 1s, else fills a line holding two 2s,
 * else scores empty cells in moveWeights and picks randomly among the best. The chosen cell goes
 * through markCell back into recordMove as player 1, and a finished game ends in endGame, whose
 * dialog sets the activity result and finishes.
 */
package tictactoe;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import net.raltelin.treasure.DialogCallback2;
import net.raltelin.treasure.DialogHelper;
import net.raltelin.treasure.FontManager;
import net.raltelin.treasure.R;

public class TicTacToe extends Activity {
	
	FontManager fontManager;
	Context context;
	TextView helpView; 
	/**
	 * Incremented by each cell click and each computer turn; its parity alternates players in
	 * two-player mode, and initBoard lets the computer open when it is odd.
	 */
	int moveCount = 0;		
	
	// For result set
	int resultCode = RESULT_CANCELED; // default
	/**
	 * Dialog text chosen by endGame together with resultCode, which the dialog's confirm button
	 * hands to setResult.
	 */
	String resultText;
	
	
	
	/**
	 * Cell states: 0 is empty, 1 is a mark recorded while currentPlayer is 1 (the computer's moves
	 * in computer mode), and 2 is any other mark.
	 */
	int[][] board = { {0,0,0},{0,0,0},{0,0,0} };
	int currentPlayer = 1;	
	int opponentMode = 1; // 1 plays against the computer
	/**
	 * One entry per line: indices 0-2 are rows, 3-5 are columns, 6 is the diagonal from (0,0) and
	 * 7 is the one from (0,2); each entry holds the count of 1s, then the count of 2s, and is
	 * rebuilt by updateLineCounts.
	 */
	int[][] lineCounts = {{0,0},{0,0},{0,0},{0,0},{0,0},{0,0},{0,0},{0,0}};
	/**
	 * Per-cell scores read by pickBestMove; they match the board only right after
	 * computeMoveWeights has refreshed them.
	 */
	int[][] moveWeights = {{1,1,1},{1,1,1},{1,1,1}};		
	
	// 0 draws the computer's moves with a cross
	int playerSymbol = 0; // Default
	boolean isActive = true;
	final int startValue = 1;
	final int endValue = 2;
	int gridSize = 4;
	int crossImage = R.drawable.xo_cross;
	int dotImage = R.drawable.xo_dot;
	int layoutId = R.layout.tictactoe_layout;
	int maxPlayers = 2;
	CharSequence player1Name = "Player 1";
	CharSequence player2Name = "Player 2";
	int score1 = 0;
	int score2 = 0;
	int drawCount = 0;		
	int difficulty = 1;
	int hardLevel = 2;
	/**
	 * A single listener instance serves all nine cells; it is built during field initialisation
	 * with a reference to this activity.
	 */
	View.OnClickListener cellClickListener = new CellClickListener(this);
	
		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.tictactoe_layout);
			player2Name = "ferro";
			player1Name = "human";
			score1 = 0;
			score2 = 0;			
			// initBoard inflates layoutId again, so the buttons it looks up and wires belong to
			// that fresh view tree.
			initBoard(player1Name);
		}
		
		/**
		 * Returns true only when no cell holds 0; recordMove checks this after the win test, so a
		 * move that fills the last empty cell and completes a line counts as a win, not a draw.
		 */
		public boolean isBoardFull() {
			boolean full = true;
			for (int i = 0; i < 3; i++) {
				for (int j = 0; j < 3; j++) {
					if (board[i][j] == 0) full = false;
				}
			}
			return full;
		}
		
		public void initBoard(CharSequence playerOne) {
			setContentView(layoutId);
			context = this;
			fontManager = FontManager.getInstance(context);
			helpView = (TextView)findViewById(R.id.txtgameHelptic);
			helpView.setText(getResources().getString(R.string.tictactoe_helptext));
			helpView.setTypeface(fontManager.getFont(2));
			ImageButton imageButton1 = (ImageButton)findViewById(R.id.b1);
			ImageButton imageButton2 = (ImageButton)findViewById(R.id.b2);
			ImageButton imageButton3 = (ImageButton)findViewById(R.id.b3);
			ImageButton imageButton4 = (ImageButton)findViewById(R.id.b4);
			ImageButton imageButton5 = (ImageButton)findViewById(R.id.b5);
			ImageButton imageButton6 = (ImageButton)findViewById(R.id.b6);
			ImageButton imageButton7 = (ImageButton)findViewById(R.id.b7);
			ImageButton imageButton8 = (ImageButton)findViewById(R.id.b8);
			ImageButton imageButton9 = (ImageButton)findViewById(R.id.b9);
			
			imageButton1.setOnClickListener(cellClickListener);
			imageButton2.setOnClickListener(cellClickListener);
			imageButton3.setOnClickListener(cellClickListener);
			imageButton4.setOnClickListener(cellClickListener);
			imageButton5.setOnClickListener(cellClickListener);
			imageButton6.setOnClickListener(cellClickListener);
			imageButton7.setOnClickListener(cellClickListener);
			imageButton8.setOnClickListener(cellClickListener);
			imageButton9.setOnClickListener(cellClickListener);		
			
			imageButton1.setClickable(true);
			imageButton2.setClickable(true);
			imageButton3.setClickable(true);
			imageButton4.setClickable(true);
			imageButton5.setClickable(true);
			imageButton6.setClickable(true);
			imageButton7.setClickable(true);
			imageButton8.setClickable(true);
			imageButton9.setClickable(true);
			
			// The array is cleared before the computer may open below, so that opening move is
			// computed on an empty grid.
			for (int i = 0; i < 3; i++) {
				for (int j = 0; j < 3; j++) {
					board[i][j] = 0;
				}
			}				
			// moveCount starts at 0, so on first creation this is false and the clicking player
			// opens; an odd count makes the computer play first.
			if (opponentMode == 1 && moveCount % 2 != 0) { // Computer starts	
				playRound();	
			}
		}
		
		public void recordMove(ImageButton button) {
			// The button's tag must start with a digit 1-9; subtracting 48, the code of '0', gives
			// the cell number. For example, tag "7" gives 7, which the range checks place in row
			// 2, column (7-1)%3 = 0.
			int move = ((CharSequence)button.getTag()).charAt(0) - 48;
			
			// The value 1 is written only when currentPlayer is 1; any other value writes 2.
			if (currentPlayer == 1) {
				if (move < 4) {
					board[0][move - 1] = 1;
				}
				else if (move < 7) {
					board[1][(move -1) % 3] = 1;
				}
				else if (move < 10) {
					board[2][(move -1) % 3] = 1;
				}
			}
			else {
				if (move < 4) {
					board[0][move - 1] = 2;
				}
				else if (move < 7) {
					board[1][(move -1) % 3] = 2;
				}
				else if (move < 10) {
					board[2][(move -1) % 3] = 2;
				}
			}
			boolean noWinner = !hasWon(currentPlayer);
			
			// In both opponent modes a win by 1 maps to endGame's loss result and a win by 2 to
			// its win result; against the computer the listener sets currentPlayer to 2 for
			// clicks, so a click that completes a line is reported as a win.
			if (!noWinner) { // We got a winner
				if (currentPlayer == 1) {
					if (opponentMode == 0) {
						endGame(true,1);
					}
					else {
						endGame(true,1);
					}
				}
				else {
					if (opponentMode == 0) {
						endGame(true,0);
					}
					else {
						endGame(true,0);
					}
				}
			}
			else if(noWinner && isBoardFull()) {
				// endGame picks the draw text only when it finds the board full, which holds on
				// this branch.
				endGame(false,0); 
			}
			else if (opponentMode == 1 && currentPlayer == 2 && noWinner) {
				// Only a move by player 2 hands the turn to the computer; the computer's own move
				// arrives here with currentPlayer 1 and stops, ending the markCell-to-recordMove
				// recursion.
				playRound();
			}		
		}
		
		// winner == 0 reports a win, any other value a loss
		public void endGame(boolean hasWinner, int winner) {		
			if (hasWinner) {				
				// The resultCode values are 1 for a win, RESULT_CANCELED for a loss and -1, the
				// value of RESULT_OK, for a draw.
				if (winner == 0) {
					resultCode = 1;
					resultText = getResources().getString(R.string.game_win_result); 
				}
				else {
					resultCode = RESULT_CANCELED;
					resultText = getResources().getString(R.string.game_loose_result); 
				}
			}
			else if(!hasWinner && isBoardFull()) {
				resultCode = -1;
				resultText = getResources().getString(R.string.game_draw_result); 
			}
			
			DialogCallback2 callback = new ResultDialogListener(this);			
			DialogHelper.showConfirmDialog(this,resultText,callback);
		}
		
		/**
		 * Checks the three rows, then the three columns, then both diagonals, returning true at
		 * the first line whose three cells all equal player; won is reset to true before each next
		 * line because the inner break leaves it false.
		 */
		public boolean hasWon(int player) {
			boolean won = true;
			
			for (int i = 0; i < 3; i++) {				
				for (int j = 0; j < 3; j++) {
					if (board[i][j] != player) {won = false; break;}
				}
				if (won) { // All fields matched in row
					return won;
				}
				else won = true;
			}
			
			for (int i = 0; i < 3; i++) {
				for (int j = 0; j < 3; j++) {
					if (board[j][i] != player) {won = false; break;}
				}
				if (won) { // All fields matched in column
					return won;
				}
				else won = true;
			}
			
			for (int i = 0, j = 0; i < 3; i++,j++) { // top -> bottom diagonal
				if (board[i][j] != player) {won = false; break;}
			}
			if (won) { // All fields matched in top -> bottom diagonal
				return won;
			}
			else won = true;
			
			for (int i = 0, j = 2; i < 3; i++,j--) { // bottom -> top diagonal
				if (board[i][j] != player) {won = false; break;}
			}
			if (won) { // All fields matched in bottom -> top diagonal
				return won;
			}
			else won = false;
			
			return won;
		}
		
		public void playRound() {
			// Setting currentPlayer to 1 makes recordMove store the computer's cell as 1 and keeps
			// it from calling playRound again.
			currentPlayer = 1;
			moveCount++;
			// All three strategies below read lineCounts, so it must first be rebuilt from the
			// current board.
			updateLineCounts();
			boolean isBlocked = false;
			// takeBlockingMove looks for two 1s and no 2s, so it completes the computer's own
			// line; takeWinningMove looks for two 2s and no 1s, filling the gap in the other
			// side's line.
			isBlocked =takeBlockingMove();
			if (!isBlocked) {// No blocking move
				boolean takeWinningMove = takeWinningMove();
				if (!takeWinningMove) {// Not a winning move, take smart decision
					computeMoveWeights();
					pickBestMove();
				}
			}
		}		
		
		public void pickBestMove() {
			int[][] bestMoves = {{0,0},{0,0},{0,0},{0,0},{0,0},{0,0},{0,0},{0,0},{0,0}};			
			// With at least one empty cell, some weight is at least 1, so best ends positive and
			// countBests is at least 1; playRound runs only on a board that recordMove has found
			// not full.
			int best = 0;
			for(int i =0; i < 3; i++) {
				for (int j =0; j < 3; j++) {
					if (moveWeights[i][j] > best) {
						best = moveWeights[i][j];
					}
				}
			}		
			int c = 0;
			for(int i =0; i < 3; i++) {
				for (int j =0; j < 3; j++) {
					if (moveWeights[i][j] == best) {
						bestMoves[c][0] = i;
						bestMoves[c][1] = j;		
						c++;
					}
				}
			}			
			int countBests = c; // number of cells sharing the best weight
			// rand is 0 to 9 and its remainder picks a tied cell: with 8 ties after a first mark
			// in the centre, rand 9 gives index 1, cell (0,1), since the scan skips (1,1).
			int rand = (int)(Math.random() * 10);
			int move = rand % countBests;		
			markCell(bestMoves[move][0],bestMoves[move][1]);			
		}
		
		public void computeMoveWeights() {
			
			for(int i =0; i < 3; i++) {
				for (int j =0; j < 3; j++) {
					moveWeights[i][j] = 1; // Base line - init weight factor
				}
			}
	
			// Occupied cells drop to 0 and every increment below skips them, so pickBestMove can
			// never choose them.
			for(int i =0; i < 3; i++) {
				for (int j =0; j < 3; j++) {
					if (board[i][j] == 1 || board[i][j] == 2) {
						moveWeights[i][j] = 0;
					}
				}
			}
	
			for(int curLine= 0; curLine < 8; curLine++) { // Number of predefined matrix lines (3 rows, 3 columns, 2 diagonals)
				// A line qualifies only when it holds exactly one mark of either side; each empty
				// cell gains 1 per qualifying line through it. A lone mark in the centre qualifies
				// row 1, column 1 and both diagonals, and every other cell lies on exactly one of
				// them, so all eight get weight 2.
				if ((lineCounts[curLine][0] == 1 && lineCounts[curLine][1] == 0) || (lineCounts[curLine][0] == 0) && lineCounts[curLine][1] == 1){ // This line has potential
					int i,j;
					// Line indices map to cells as in updateLineCounts: 0-2 give the row, 3-5 give
					// column curLine - 3.
					if (curLine < 3) {
						for(i = curLine, j = 0; j < 3; j++) { //Adjust weights with rows
							if (moveWeights[i][j] == 0) continue;
							else moveWeights[i][j]++;
						}
					}
					else if(curLine < 6) {
						for(i = 0, j = curLine - 3; i < 3; i++) { 
							if (moveWeights[i][j] == 0) continue;
							else moveWeights[i][j]++;
						}
					}
					else if (curLine == 6) { // first diagonal
						for(i = 0, j = 0; i < 3 ; i++,j++) {
							if (moveWeights[i][j] == 0) continue;
							else moveWeights[i][j]++;
						}
					}
					else if(curLine == 7) { // second diagonal
						for(i = 0, j = 2; i < 3 ; i++,j--) {
							if (moveWeights[i][j] == 0) continue;
							else moveWeights[i][j]++;
						}
					}	
				}
			}
		}
		
		public boolean takeWinningMove() {		
			int line = 0;
			boolean prepared = false;
			
			for (line = 0; line < 8; line++) {
				// The first matching line in index order is used; two 2s and no 1s leaves exactly
				// one empty cell, which the scan below finds and marks.
				if ((lineCounts[line][0] == 0) && (lineCounts[line][1] == 2)) {// we need to move
					prepared = true;
					break;
				}
			}				
			if (!prepared) return false;
			
			if (line < 3) {
				for (int j = 0; j < 3; j++) {
					if (board[line][j] == 0) {
						markCell(line,j);
						return true;
					}
				}
				return false;
			}
			else if (line < 6) {
				for (int j = 0; j < 3; j++) {
					if (board[j][line - 3] == 0) {
						markCell(j,line - 3);
						return true;
					}
				}
				return false;
			}		
			else if (line == 6) {
				int j = 0;
				for (int i = 0; i < 3; i++) {
					if (board[i][j] == 0) {
						markCell(i,j);					
						return true;
					}
					j++;
				}			
				return false;
			}
			else if (line == 7) {
				int j = 2;
				for (int i = 0; i < 3; i++) {
					if (board[i][j] == 0) {
						markCell(i,j);
						return true;
					}
					j--;
				}			
			}
			return false;
		}
		
		public boolean takeBlockingMove() {		
			int line = 0;
			boolean prepared = false;
			
			for (line = 0; line < 8; line++) {
				// Two 1s and no 2s: marking the single empty cell gives the computer three in a
				// line, and recordMove then ends the game.
				if ((lineCounts[line][0] == 2) && (lineCounts[line][1] == 0)) {
					prepared = true;
					break;
				}
			}				
			if (!prepared) return false;
			
			if (line < 3) {
				for (int j = 0; j < 3; j++) {
					if (board[line][j] == 0) {
						markCell(line,j);
						return true;
					}
				}
				return false;
			}
			else if (line < 6) {
				for (int j = 0; j < 3; j++) {
					if (board[j][line - 3] == 0) {
						markCell(j,line - 3);
						return true;
					}
				}
				return false;
			}		
			else if (line == 6) {
				int j = 0;
				for (int i = 0; i < 3; i++) {
					if (board[i][j] == 0) {
						markCell(i,j);					
						return true;
					}
					j++;
				}			
				return false;
			}
			else if (line == 7) {
				int j = 2;
				for (int i = 0; i < 3; i++) {
					if (board[i][j] == 0) {
						markCell(i,j);
						return true;
					}
					j--;
				}			
			}
			return false;
		}
		
		/**
		 * Maps (row, col) to an id offset from b1: row 0 subtracts col, row 1 adds 3 - col, row 2
		 * adds 6 - col, e.g. (2,0) gives b1 + 6. recordMove reads the cell from the found button's
		 * tag, so the tag decides which cell is recorded.
		 */
		public void markCell(int row, int col) {	
			// Cell ids are derived from the id of b1
			int id = ((ImageButton)findViewById(R.id.b1)).getId();;
			// (0,0) keeps b1's id unchanged.
			if (row == 0 && col == 0) {				
			}
			else if (row == 0) {				
				id -= col;
			}
			else if (row == 1) {
				id += 3 - col;
			}
			else if (row == 2) {
				id += 6 - col;
			}
			ImageButton button = (ImageButton)findViewById(id);
			
			// For playerSymbol 0 or 1 this is the opposite image to the one the listener draws for
			// clicks in computer mode.
			if (playerSymbol == 0)  button.setImageResource(crossImage);
			else button.setImageResource(dotImage);

			// The cell is disabled like a clicked one, so it cannot be clicked and overwritten
			// later.
			button.setClickable(false);
			recordMove(button);
		}

		public void updateLineCounts() {		
			// Counts are zeroed and recounted from board on each call, so they match the board
			// only right after this runs.
			for (int i = 0; i < 8; i++) {
				lineCounts[i][1] = lineCounts[i][0] = 0;
			}
			for (int i = 0; i < 3; i++) { // First 3 lines in matrix (rows from up to buttom)
				for (int j =0; j < 3; j++) {
					if (board[i][j] == 1) lineCounts[i][0]++;
					else if(board[i][j] == 2) lineCounts[i][1]++;
				}
			}	
			for (int j = 0; j < 3; j++) { // Second 3 lines in matrix (columns from left to right)
				for (int i =0; i < 3; i++) {
					if (board[i][j] == 1) lineCounts[j + 3][0]++;
					else if(board[i][j] == 2) lineCounts[j + 3][1]++;
				}
			}		
			for (int i = 0, j = 0; i < 3; i++,j++) { // top -> bottom diagonal
				if (board[i][j] == 1) lineCounts[6][0]++;
				else if(board[i][j] == 2) lineCounts[6][1]++;
			}		
			for (int i = 0, j = 2; i < 3; i++,j--) { // bottom -> top diagonal
				if (board[i][j] == 1) lineCounts[7][0]++;
				else if(board[i][j] == 2) lineCounts[7][1]++;
			}
		}
	
}
