package selrilor;

import my_objects.Spieler;
import my_objects.Strich;

/**
 * Runs the turns off the UI thread. Every UI change goes through the fragment's handler.
 */
class GameLoop implements Runnable {
    final GameFragment fragment;

    GameLoop(GameFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // Selects the player for the first turn, using the same call that switches turns. A loop
        // that onStart starts again after a stop keeps the player on turn.
        if (fragment.spielerManager.getAktuellerSpieler() == null) {
            fragment.spielerManager.naechstenSpielerAuswaehlen();
        }
        while (!fragment.isGameOver()) {
            Spieler aktuellerSpieler = fragment.spielerManager.getAktuellerSpieler();
            fragment.handler.post(new PlayerUpdateTask(this, aktuellerSpieler));
            Strich letzteEingabe;
            if (!aktuellerSpieler.isComputerGegner()) {
                // Clears the previous stroke so the view accepts a new touch.
                fragment.spielfeldView.resetLetzteEingabe();
                // Waits until the view reports a touched stroke
                while (true) {
                    letzteEingabe = fragment.spielfeldView.getLetzteEingabe();
                    if (letzteEingabe != null) {
                        break;
                    }
                    try {
                        // The view calls notifyAll on itself, so the wait must hold the same
                        // monitor, and the stroke and the stop are checked again under it, so
                        // that a touch or onStop just before the wait is not missed. The loop
                        // re-reads the stroke after every wakeup.
                        synchronized (fragment.spielfeldView) {
                            if (!fragment.keepRunning()) {
                                return;
                            }
                            if (fragment.spielfeldView.getLetzteEingabe() == null) {
                                fragment.spielfeldView.wait();
                            }
                        }
                    } catch (InterruptedException e) {}
                }
            } else {
                try {
                    // The pause keeps the computer's move visible before it is applied.
                    Thread.sleep(750L);
                } catch (InterruptedException e) {}
                letzteEingabe = GameFragment.chooseComputerMove(fragment, aktuellerSpieler.getSpielerTyp());
            }
            GameFragment.applyMove(fragment, letzteEingabe);
            // Checked after a move and while waiting for a touch, so a stopped fragment can still
            // play one more computer move.
            if (!fragment.keepRunning()) {
                return;
            }
        }
        if (fragment.isGameOver()) {
            fragment.handler.post(new GameOverTask(this));
        }
    }
}
