/*
 * Refreshes the game screen for the player on turn: the help text, the fonts, that player's box
 * count and symbol. GameLoop posts one of these through the fragment's handler at the start of
 * each turn, so the view work runs on the handler's thread and not on the loop thread.
 */
package selrilor;

import android.widget.ImageView;
import android.widget.TextView;

import my_objects.Spieler;

import net.raltelin.treasure.R;

class PlayerUpdateTask implements Runnable {
    final GameLoop gameLoop;
    /**
     * Captured when the task is posted, so the task shows this player even if the turn has moved
     * on before it runs.
     */
    private final Spieler spieler;

    PlayerUpdateTask(GameLoop gameLoop, Spieler spieler) {
        this.gameLoop = gameLoop;
        this.spieler = spieler;
    }

    @Override
    public void run() {
        TextView view = (TextView) gameLoop.fragment.rootView.findViewById(R.id.txtgameHelpdots);
        view.setTypeface(gameLoop.fragment.fontManager.getFont(2));
        view.setText(gameLoop.fragment.getResources().getString(R.string.selrilor_helptext));
        ((TextView) gameLoop.fragment.rootView.findViewById(R.id.playerText)).setTypeface(gameLoop.fragment.fontManager.getFont(2));
        // Looked up and reassigned on every run. It shows only the count of the player on turn,
        // for example 3 when that player owns three boxes.
        gameLoop.fragment.scoreText = (TextView) gameLoop.fragment.rootView.findViewById(R.id.txt_score);
        gameLoop.fragment.scoreText.setTypeface(gameLoop.fragment.fontManager.getFont(2));
        gameLoop.fragment.scoreText.setText(String.valueOf(gameLoop.fragment.countKaestchen(spieler)));
        ((ImageView) gameLoop.fragment.rootView.findViewById(R.id.aktuellerSpielerSymbol)).setImageBitmap(spieler.getSymbol());
    }
}
