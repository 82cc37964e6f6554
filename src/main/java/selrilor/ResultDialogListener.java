/*
 * Ends the game activity when the result dialog is answered. Confirming first hands the fragment's
 * result code (1 for a win, 0 otherwise) to setResult, while cancelling finishes without setting
 * it.
 */
package selrilor;

import net.raltelin.treasure.DialogCallback2;

class ResultDialogListener implements DialogCallback2 {
    final GameOverTask gameOverTask;

    ResultDialogListener(GameOverTask gameOverTask) {
        this.gameOverTask = gameOverTask;
    }

    @Override
    public void onConfirm() {
        gameOverTask.gameLoop.fragment.getActivity().setResult(gameOverTask.gameLoop.fragment.result);
        gameOverTask.gameLoop.fragment.getActivity().finish();
    }

    @Override
    public void onCancel() {
        gameOverTask.gameLoop.fragment.getActivity().finish();
    }
}
