/*
 * Posted through the fragment's handler once the game loop finds every box owned. It records a win
 * or a loss on the fragment and then shows the result dialog.
 */
package selrilor;

import net.raltelin.treasure.DialogHelper;
import net.raltelin.treasure.R;

class GameOverTask implements Runnable {
    final GameLoop gameLoop;

    GameOverTask(GameLoop gameLoop) {
        this.gameLoop = gameLoop;
    }

    @Override
    public void run() {
        // getWinner only replaces the leader on a strictly higher count, so a tie goes to the
        // player added first, player one, and counts as a win here.
        if (gameLoop.fragment.getWinner().getName().equals(gameLoop.fragment.getResources().getString(R.string.spieler_1_name))) {
            // ResultDialogListener passes this value to setResult when the dialog is confirmed.
            gameLoop.fragment.result = 1;
            gameLoop.fragment.resultText = gameLoop.fragment.getActivity().getResources().getString(R.string.game_win_result);
        } else {
            gameLoop.fragment.result = 0;
            gameLoop.fragment.resultText = gameLoop.fragment.getActivity().getResources().getString(R.string.game_loose_result);
        }
        DialogHelper.showConfirmDialog(gameLoop.fragment.getActivity(), gameLoop.fragment.resultText, new ResultDialogListener(this));
    }
}
